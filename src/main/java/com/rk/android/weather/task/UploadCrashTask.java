/*
 * Uploads one crash record through saveCrash. runTask returns true only for a successful response,
 * and false on failure or exception. Result and cancellation handling go no further than the base
 * class, so nothing is reported to the user.
 */
package com.rk.android.weather.task;

import com.rk.android.weather.entity.Crash;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

/**
 * 
 * 上传错误日志异步任务.
 *
 */
public class UploadCrashTask extends DialogTask {
	
	private Crash crash;
	
	public UploadCrashTask(Crash crash) {
		super(true);
		this.crash = crash;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
    	try {
			result = request();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private boolean request() throws Exception {
		boolean result = false;
		ResponseData response = WeatherApi.saveCrash(crash);
		if (response != null && response.isSuccess()) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
