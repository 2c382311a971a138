/*
 * Runs on a timer thread, waits in a loop until the activity sets initFinished, then posts code
 * 1001 to the activity's handler, which decides the next screen.
 */
package com.rk.android.weather.ui;

import android.os.Message;

import java.util.TimerTask;

class WelcomeLoadTimerTask extends TimerTask {

    final WelcomeActivity activity;

    WelcomeLoadTimerTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Busy-wait until initialization has finished
        while(!activity.initFinished) {

        }

        // If the handler is already gone, no message is sent.
        if (activity.handler != null) {
            final Message message = new Message();
            message.what = 1001;
            activity.handler.sendMessage(message);
        }
    }

}
