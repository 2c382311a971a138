/*
 * Runs on the Timer's thread and only posts what 10001 to the banner's handler, so the page moves
 * on that handler's thread.
 */
package com.rk.android.weather.ui.view;

import android.os.Message;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {
	final AdvBannerView owner;

	BannerTimerTask(AdvBannerView adView) {
		owner = adView;
	}

	@Override
	public void run() {
		if (owner.handler != null) {
			Message msg = new Message();
			msg.what = 10001;
			owner.handler.sendMessage(msg);
		}
	}
}
