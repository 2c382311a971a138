/*
 * Asks the server whether a newer build of this app exists. If one does, it hands the parsed
 * NewVersion to the application-wide handler with code 100001. manual decides whether the loading
 * dialog is shown. It also decides whether the user sees a str_is_new toast on a negative result
 * or cancel; an automatic check stays silent.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.NewVersion;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

public class VersionCheckTask extends DialogTask {
	
	private Activity activity = null;
	private boolean manual = false;
	private NewVersion newVersion = null;
	
	public VersionCheckTask(Activity activity, boolean manual) {
		super(activity, manual);
		this.activity = activity;
		this.manual = manual;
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
		if (!this.manual) {			
			// Automatic checks wait one second before the request; manual ones start at once.
			Thread.sleep(1000);
		}
		String packageName = activity.getPackageName();
		int versionCode = NetworkUtils.getAppVersionCode(packageName);
		ResponseData responseData = WeatherApi.checkAppVersion(packageName, versionCode);
		if (responseData != null && responseData.isSuccess()) {
			String data = responseData.getData();
			if (!TextUtils.isEmpty(data)) {
				this.newVersion = new Gson().fromJson(data, NewVersion.class);
				if (this.newVersion != null) {
					// An update is reported only when the server's package name equals this app's
					// and its version code is higher. For example, local 12 against server 13
					// gives true, while 13 against 13 gives false.
					if (!TextUtils.isEmpty(this.newVersion.getPackageName()) && 
							this.newVersion.getPackageName().equals(packageName)) {
						return versionCode < this.newVersion.getVersionCode() ? true : false;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			} 
		}
		return false;
	}
	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (!result) {
			if (this.manual) {				
				ToastUtils.showToast(activity.getString(R.string.str_is_new), true);
			}
		} else {
			// If the application instance or its handler is not set, nothing is sent and the found
			// version is not shown.
			if (RKApplication.instance != null && RKApplication.instance.getHandler() != null) {
				Message msg = new Message();
				msg.what = 100001;
				msg.obj = this.newVersion;
				RKApplication.instance.getHandler().sendMessage(msg);
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (this.manual) {			
			// A timeout on a manual check shows the same str_is_new toast as an up-to-date result.
			ToastUtils.showToast(activity.getString(R.string.str_is_new), false);
		}
	}
	
}
