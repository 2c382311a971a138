package com.rk.android.weather.ui;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.rk.android.weather.R;
import com.rk.android.weather.util.LocationHelper;

/**
 * Location callback for the photo sending screen; the address is resolved, then used for a nearby
 * place search.
 */
class SendShiJingLocationCallback implements LocationHelper.LocationCallback {
	final SendShiJingActivity activity;
	SendShiJingLocationCallback(SendShiJingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLocationFound(String address, BDLocation bdLocation) {
		// A null fix is treated the same way as a failure.
		if(bdLocation == null) {
			this.activity.locationView.setText(this.activity.getString(R.string.str_location_failed));
		} else {
			this.activity.currentLocation = this.activity.formatAddress(bdLocation);
			// The fields are filled crosswise: longitude gets the latitude and latitude gets the
			// longitude.
			this.activity.longitude = bdLocation.getLatitude();
			this.activity.latitude = bdLocation.getLongitude();

			if (this.activity.poiSearch != null && this.activity.poiOption != null) {
				try {
					// Because of that swap, this LatLng ends up built as (latitude, longitude).
					this.activity.poiOption.location(new LatLng(this.activity.longitude, this.activity.latitude));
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
