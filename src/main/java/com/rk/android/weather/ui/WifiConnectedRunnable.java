/*
 * Runnable that holds one IEsptouchResult for ActivationDeskDeviceActivity. run builds, in a local
 * StringBuilder, the result's BSSID followed by " is connected to the wifi".
 */
package com.rk.android.weather.ui;

import com.rk.android.weather.entity.IEsptouchResult;

class WifiConnectedRunnable implements Runnable {
	private final IEsptouchResult result;
	final ActivationDeskDeviceActivity activity;
	
	WifiConnectedRunnable(ActivationDeskDeviceActivity activity, IEsptouchResult result) {
		this.activity = activity;
		this.result = result;
	}
	@Override
	public void run() {
		StringBuilder temp = new StringBuilder();
		temp.append(result.getBssid()).append(" is connected to the wifi");
	}
}
