package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the looper of the thread that created it; each message code maps to one activity call,
 * and unknown codes are ignored.
 */
class MyActivityHandler extends Handler {
	final MyActivity activity;
	MyActivityHandler(MyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 10003 (user info loaded) and 10004 (loading failed) both show the stored user info; 10005
		// deliberately does nothing.
		if (msg.what == 10001) {
			this.activity.refreshUserInfo();
			this.activity.refreshDraftCount();
		} else if (msg.what == 10002) {
			this.activity.showLoginPrompt();
		} else if (msg.what == 10003) {
			this.activity.showUserInfo();
		} else if (msg.what == 10004) {
			this.activity.showUserInfo();
		} else if (msg.what == 10005) {
			// nothing to do for this message
		} else if (msg.what == 10006) {
			this.activity.refreshDraftCount();
		} else if (msg.what == 10007) {
			this.activity.refreshStepStats();
		}
	}
}
