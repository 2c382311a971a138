package com.rk.android.weather.ui;

import com.baidu.location.BDLocation;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.Logger;
import com.rk.android.weather.util.ToastUtils;

/**
 * Location callback for site search; stores coordinates on the activity, not the address.
 */
class SearchSiteLocationCallback implements LocationHelper.LocationCallback {
	final SearchSiteActivity activity;
	
	SearchSiteLocationCallback(SearchSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		Logger.log(Logger.logLevel, "SearchSiteActivity", "life gps detecting...");
	}

	@Override
	public void onLocationFound(String address, BDLocation bdLocation) {
		// The counter is static and shared by every instance; startLocating sets it back to 1, so
		// each visit takes its first fix.
		if(SearchSiteActivity.startIndex <= 1) {
			SearchSiteActivity.startIndex++;
			this.activity.latitude = bdLocation.getLatitude();
			this.activity.longitude = bdLocation.getLongitude();
		}
	}

	@Override
	public void onCityFound(String cityName) {
	}

	@Override
	public void onLocationFailed() {
		ToastUtils.showToast("定位失败", true);
	}
}
