/*
 * Handler for the site manager screen; handleMessage reads the message code into a local but makes
 * no activity call for any code.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

class SiteManagerHandler extends Handler {

    final SiteManagerActivity activity;

    SiteManagerHandler(SiteManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
    }
}
