/*
 * Passes RegisterActivity's handler messages, by what code, to the activity's countdown and
 * registration methods.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

class RegisterActivityHandler extends Handler {
	final RegisterActivity activity;
	RegisterActivityHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 10001 ticks the countdown, 10002 reports success, 10003 starts the countdown and 10004
		// ends it; any other code is ignored.
		if(msg.what == 10001) {
			this.activity.onCountDownTick();
		} else if(msg.what == 10002) {
			this.activity.onRegisterSuccess();
		} else if(msg.what == 10003) {
			this.activity.startCountDown();
		} else if(msg.what == 10004) {
			this.activity.onCountDownFinished();
		}
	}
}
