/*
 * Receives location results for AddDeskDeviceActivity. It logs when locating starts and copies an
 * accepted fix's address and coordinates into the activity's fields and location view. A failure
 * shows a toast.
 */
package com.rk.android.weather.ui;

import com.baidu.location.BDLocation;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.Logger;
import com.rk.android.weather.util.ToastUtils;

class AddDeskDeviceLocationCallback implements LocationHelper.LocationCallback {
	final AddDeskDeviceActivity activity;
	AddDeskDeviceLocationCallback(AddDeskDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		Logger.log(Logger.logLevel, "AddDeskDeviceActivity", "life gps detecting...");
	}

	@Override
	public void onLocationFound(String address, BDLocation bdLocation) {
		// The static requestState counter gates each fix: values up to 1 pass and are raised by
		// one. From 0, the fixes at 0 and 1 are applied, leaving it at 2, and later fixes are
		// ignored.
		if(AddDeskDeviceActivity.requestState <= 1) {
			AddDeskDeviceActivity.requestState++;
			this.activity.city = bdLocation.getAddrStr();
			this.activity.locationView.setText(this.activity.city);
			this.activity.locationView.setTag("1");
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
