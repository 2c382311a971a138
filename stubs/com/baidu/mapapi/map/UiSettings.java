/*
 * Plain stand-in for the Baidu map SDK (the map renderer is not rebuilt here): which map gestures and controls are on.
 */
package com.baidu.mapapi.map;

public class UiSettings {

	boolean compassEnabled = true;
	boolean rotateGesturesEnabled = true;
	boolean scrollGesturesEnabled = true;
	boolean overlookingGesturesEnabled = true;
	boolean zoomGesturesEnabled = true;

	UiSettings() {
	}

	/**
	 * These flags are only stored, because this map acts on no gestures.
	 */
	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
