/*
 * Loads weather for cityId in the background and passes it to the Handler. Success sends code
 * 10001 with the Weather object; an exception or a timeout cancel sends 10002. handleMessage is
 * called directly, so the message runs synchronously within onPostExecute or onCancelled on the UI
 * thread.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.util.WeatherApi;

public class WeatherFetchTask extends DialogTask
{	
	private Handler handler = null;
	private String cityId = null;
	private Weather weather = null;
	
	public WeatherFetchTask(Activity activity, boolean dialog,
			Handler handler, String cityId) {
		super(activity, dialog);
		this.handler = handler;
		this.cityId = cityId;
	}

	@Override
	protected Boolean runTask(Void... params) {
		try{
			return request();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean request() throws Exception {
		// Only an exception fails, so a null Weather would still be reported with 10001.
		this.weather = WeatherApi.getWeather(cityId);
		return true;
	}
	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null)  {
			Message msg = new Message();
			if (result) {
				msg.what = 10001;
				msg.obj = this.weather;
			} else {
				msg.what = 10002;
			}
			handler.handleMessage(msg);
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			Message msg = new Message();
			msg.what = 10002;
			handler.handleMessage(msg);
		}
	}
	
}
