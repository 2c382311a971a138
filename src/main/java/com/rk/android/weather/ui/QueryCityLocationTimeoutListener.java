/*
 * Handles the countdown running out during city detection. It shows the location-failed toast and
 * tells the activity to stop locating.
 */
package com.rk.android.weather.ui;

import com.rk.android.weather.R;
import com.rk.android.weather.ui.view.CountDownView;
import com.rk.android.weather.util.ToastUtils;

class QueryCityLocationTimeoutListener implements CountDownView.CountDownListener {
	final QueryCityActivity activity;
	QueryCityLocationTimeoutListener(QueryCityActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLocationFailed() {
		ToastUtils.showToast(this.activity.getString(R.string.getlocation_fail), true);
		this.activity.stopLocation();
	}
}
