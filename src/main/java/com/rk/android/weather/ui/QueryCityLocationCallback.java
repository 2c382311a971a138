/*
 * Drives automatic city detection for QueryCityActivity. Starting a fix shows the countdown, and a
 * found city name is matched against the activity's cities. A match with a post ID is stored under
 * the auto_location preference, saved and shown; failures show a toast.
 */
package com.rk.android.weather.ui;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.PrefUtil;
import com.rk.android.weather.util.ToastUtils;

class QueryCityLocationCallback implements LocationHelper.LocationCallback {
	final QueryCityActivity activity;
	QueryCityLocationCallback(QueryCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		this.activity.showCountDown();
	}

	@Override
	public void onLocationFound(String address, BDLocation bdLocation) {
	}

	@Override
	public void onCityFound(String cityName) {
		// The countdown is hidden before the match, so it stops on both outcomes.
		this.activity.hideCountDown();
		City location = this.activity.findCityByName(cityName);
		
		// A match without a post ID counts as an unknown city: only the toast appears and nothing
		// is stored or saved.
		if(TextUtils.isEmpty(location.getPostID())) {
			ToastUtils.showToast(this.activity.getString(R.string.no_this_city), true);
		} else {
			PrefUtil.putString(this.activity, "auto_location", cityName);
			this.activity.saveLocationCity(location, null);
			this.activity.locationText.setText(cityName);
		}
	}

	@Override
	public void onLocationFailed() {
		ToastUtils.showToast(this.activity.getString(R.string.getlocation_fail), true);
	}
}
