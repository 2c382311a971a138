/*
 * Plain stand-in for the Baidu map SDK (the map renderer is not rebuilt here): a marker on the map, as its MarkerOptions set it.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker {

	final MarkerOptions options;

	Marker(MarkerOptions options) {
		this.options = options;
	}

	public Bundle getExtraInfo() {
		return options.extraInfo;
	}
}
