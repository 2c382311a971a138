/*
 * Plain stand-in for the Baidu map SDK's start-up call (the map renderer is not rebuilt here).
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * Does nothing here; the Baidu SDK must run this before any MapView is made.
	 */
	public static void initialize(Context context) {
	}
}
