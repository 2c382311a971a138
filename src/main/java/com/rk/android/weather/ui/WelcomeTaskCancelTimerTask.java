/*
 * When the timer fires, cancels the init task with interruption allowed if it is not already
 * cancelled, and prints any exception so that it never reaches the timer thread.
 */
package com.rk.android.weather.ui;

import java.util.TimerTask;

class WelcomeTaskCancelTimerTask extends TimerTask {

    private final WelcomeActivity.InitTask task;
    WelcomeTaskCancelTimerTask(WelcomeActivity.InitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (!task.isCancelled()) {
                task.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
