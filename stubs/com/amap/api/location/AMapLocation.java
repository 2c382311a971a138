/*
 * Plain stand-in for the AMap location SDK's fix (a device service, not rebuilt here): a position
 * and its city.
 */
package com.amap.api.location;

public class AMapLocation {

	double latitude;
	double longitude;
	String city;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
