/*
 * Timer task, run on the Timer's background thread, that stops the location helper and reports
 * failure through the view's locationListener when the view is still locating.
 */
package com.rk.android.weather.ui.view;

import java.util.TimerTask;

class LocationRefreshTask extends TimerTask {

	final FenBuLocationListener owner;

	LocationRefreshTask(FenBuLocationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if (owner.fenBuView.locating) {
				if (owner.fenBuView.locationHelper != null) {
					owner.fenBuView.locationHelper.stop();
				}
				if (owner.fenBuView.locationListener != null) {
					owner.fenBuView.locationListener.onLocationFailed();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
