package com.rk.android.weather.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rk.android.weather.RKApplication;

/**
 * Pull to refresh on the shared device screen reloads the device data; a pull while a load is
 * running is left to that load.
 */
class DeviceRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final DeskDeviceShareActivity activity;

	DeviceRefreshListener(DeskDeviceShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Only one load runs at a time. The flag is set here, and further pulls are ignored until
		// it is cleared.
		if (!activity.refreshing) {
			activity.refreshing = true;
			activity.new LoadDeviceDataTask().executeOnExecutor(RKApplication.executor);
		}
	}
}
