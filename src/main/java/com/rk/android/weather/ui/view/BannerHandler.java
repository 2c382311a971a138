/*
 * Receives the banner's tick messages on its Looper thread and, for what 10001, advances the
 * banner.
 */
package com.rk.android.weather.ui.view;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
	final AdvBannerView owner;

	BannerHandler(AdvBannerView adView) {
		owner = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 10001) {
			owner.autoScroll();
		}
	}
}
