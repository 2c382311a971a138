/*
 * A Runnable that holds a context, target class, interval and tag; each run first calls
 * DaemonScheduler.stop for the context and then DaemonScheduler.schedule with the stored values.
 */
package com.rk.android.weather.service;

import android.content.Context;

class DaemonTask implements Runnable {
    private final Context context;
    private final Class targetClass;
    private final int interval;
    private final String tag;

    DaemonTask(Context context, Class targetClass, int interval, String tag) {
        this.context = context;
        this.targetClass = targetClass;
        this.interval = interval;
        this.tag = tag;
    }

    @Override
    public void run() {
        DaemonScheduler.stop(context);
        DaemonScheduler.schedule(context, targetClass, interval, tag);
    }
}
