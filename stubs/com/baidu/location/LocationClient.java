/*
 * Plain stand-in for the Baidu location SDK (a device service, not rebuilt here). start() takes
 * the host's last known position (network provider, and GPS when the option opens it) and its
 * address from the host's Geocoder, and hands one BDLocation to the listeners on the main
 * thread; without a position the fix has type TypeCriteriaException.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final LocationClientOption option;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context, LocationClientOption option) {
		this.context = context.getApplicationContext();
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					BDLocation location = locate();
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	private BDLocation locate() {
		BDLocation result = new BDLocation();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			// Takes the host's cached last position rather than making a new fix, as the Baidu SDK
			// does.
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (fix == null && option.openGps) {
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (SecurityException e) {
			fix = null;
		}
		if (fix == null) {
			return result;
		}
		// Coordinates stay as the host gives them, without the conversion to the option's
		// coordinate type that the Baidu SDK applies.
		result.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		result.latitude = fix.getLatitude();
		result.longitude = fix.getLongitude();
		result.radius = fix.getAccuracy();
		result.direction = fix.getBearing();
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				result.province = address.getAdminArea();
				result.city = address.getLocality();
				result.district = address.getSubLocality();
				result.street = address.getThoroughfare();
				result.addrStr = address.getAddressLine(0);
			}
		} catch (Exception e) {
			// no address: the fix keeps its position only
		}
		return result;
	}
}
