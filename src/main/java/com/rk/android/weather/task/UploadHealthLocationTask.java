/*
 * Uploads the current location for a logged-in user as a HealthLocationPojo built from the saved
 * user name, the address, a post id looked up from the city name, and the latitude and longitude.
 * Nothing is sent when the user is logged out or the location is null. After a successful upload
 * it sends 10003 to the live HealthActivity's handler, if one exists.
 */
package com.rk.android.weather.task;

import android.content.Context;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.rk.android.weather.entity.HealthLocationPojo;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.ui.HealthActivity;
import com.rk.android.weather.util.CityQueryUtils;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.WeatherApi;

public class UploadHealthLocationTask extends DialogTask{
	private Context context;
	private BDLocation location;

	public UploadHealthLocationTask(Context context,BDLocation location) {
		// Passes no activity and false to DialogTask, unlike the other tasks, which pass their
		// calling activity.
		super(null, false);
		this.context = context;
		this.location = location;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
		try {
			if (LoginUtil.isLoggedIn() && location != null) {
				ResponseData data = WeatherApi
						.saveHealthLocation(new HealthLocationPojo(WeatherSettings
								.getUserName(), location.getAddrStr(),
								CityQueryUtils.queryPostId(
										context.getContentResolver(), 
										location.getCity().replace("市","")),
										location.getLatitude(),
										location.getLongitude()));
				if(data!=null&&data.isSuccess()){
					result = true;
				}
			}
		} catch (Exception ex) {
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		// A failed upload sends nothing, and no message is sent when HealthActivity has no
		// instance or handler.
		if (result&&HealthActivity.instance!=null&&HealthActivity.instance.getHandler()!=null) {
			Message message = new Message();
			message.what = 10003;
			HealthActivity.instance.getHandler().sendMessage(message);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
