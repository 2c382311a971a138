/*
 * Plain stand-in for the Baidu map SDK (the map renderer is not rebuilt here): a marker icon, by its drawable.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Frees the icon's bitmap; the stand-in holds none. */
	public void recycle() {
	}
}
