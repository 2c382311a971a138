/*
 * Handler bound to SearchSiteActivity; handleMessage reads the message code and leaves the
 * activity unchanged.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

class SearchSiteHandler extends Handler {
	final SearchSiteActivity activity;
	SearchSiteHandler(SearchSiteActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
	}

}
