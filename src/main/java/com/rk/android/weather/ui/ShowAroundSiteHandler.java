/*
 * Handler bound to ShowAroundSiteActivity; handleMessage reads the message code and leaves the
 * activity unchanged.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

class ShowAroundSiteHandler extends Handler {
	final ShowAroundSiteActivity activity;
	ShowAroundSiteHandler(ShowAroundSiteActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
	}
}
