/*
 * Fetches the home-screen ad list off the UI thread and reports it to a Handler. runTask stores
 * the list in ads. onTaskResult then lets the base class dismiss any dialog and calls
 * handleMessage directly, with code 10006 and the list on success. Failure or a timeout cancel
 * gives code 10007.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.WeatherAD;
import com.rk.android.weather.util.WeatherApi;

import java.util.List;

public class AdListTask extends DialogTask {
	
	private Handler handler = null;
	private List<WeatherAD> ads = null;

	public AdListTask(Activity activity, boolean dialog, Handler handler) {
		super(activity, dialog);
		this.handler = handler;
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
		// Only an exception counts as failure, so whatever getHomeAds returns, null included, is
		// reported as success.
		this.ads = WeatherApi.getHomeAds();
		return true;
	}
	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null)  {
			Message msg = new Message();
			if (result) {
				msg.what = 10006;
				msg.obj = this.ads;
			} else {
				msg.what = 10007;
			}
			// handleMessage is called directly, so the message is handled synchronously inside
			// onPostExecute on the UI thread instead of being queued.
			handler.handleMessage(msg);
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			Message msg = new Message();
			msg.what = 10007;
			handler.handleMessage(msg);
		}
	}

}
