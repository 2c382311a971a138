/*
 * Plain stand-in for the Baidu map SDK (the map renderer is not rebuilt here): builds BitmapDescriptors.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
