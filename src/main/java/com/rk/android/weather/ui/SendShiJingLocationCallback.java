/*
 * Fills in SendShiJingActivity's location. On start it shows a locating text. On a fix it formats
 * the address, keeps the coordinates and starts a nearby POI search keyed by that address. It
 * shows a failure text when the fix is null or locating fails.
 */
package com.rk.android.weather.ui;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.rk.android.weather.R;
import com.rk.android.weather.util.LocationHelper;

class SendShiJingLocationCallback implements LocationHelper.LocationCallback {
	final SendShiJingActivity activity;
	SendShiJingLocationCallback(SendShiJingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLocationFound(String address, BDLocation bdLocation) {
		// A null fix gets the same failure text as onLocationFailed.
		if(bdLocation == null) {
			this.activity.locationView.setText(this.activity.getString(R.string.str_location_failed));
		} else {
			this.activity.currentLocation = this.activity.formatAddress(bdLocation);
			this.activity.longitude = bdLocation.getLongitude();
			this.activity.latitude = bdLocation.getLatitude();

			// The search starts only when both poiSearch and poiOption exist; otherwise only the
			// fields set above change. The option is reused, with its location and keyword
			// replaced on each fix.
			if (this.activity.poiSearch != null && this.activity.poiOption != null) {
				try {
					this.activity.poiOption.location(new LatLng(this.activity.latitude, this.activity.longitude));
					this.activity.poiOption.keyword(this.activity.currentLocation);
					this.activity.poiSearch.searchNearby(this.activity.poiOption);
				} catch (Exception e) {
					if(this.activity.locationView != null) {
						this.activity.locationInfo = null;
						this.activity.locationView.setText(this.activity.currentLocation);
					}
				}
			}
		}
	}
	
	@Override
	public void onLocationFailed() {
		this.activity.locationView.setText(this.activity.getString(R.string.str_location_failed));
	}

	@Override
	public void onStart() {
		this.activity.locationView.setText(this.activity.getString(R.string.str_locationing));
	}

	@Override
	public void onCityFound(String cityName) {
	}
}
