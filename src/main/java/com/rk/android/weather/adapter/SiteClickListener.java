/*
 * Forwards a tap on a station's "more" icon to LifeActivity's static handler, as a message
 * carrying the code of the station at the stored position.
 */
package com.rk.android.weather.adapter;

import android.os.Message;
import android.view.View;

import com.rk.android.weather.ui.LifeActivity;

class SiteClickListener implements View.OnClickListener {

    final SiteAdapter adapter;

    private final int position;


    SiteClickListener(SiteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no handler, no message is built and the tap is dropped.
        if (LifeActivity.getHandler() != null) {
            // A pooled message; the handler receives it later on its own thread.
            Message message = Message.obtain();
            message.what = 1002;
            message.obj = adapter.getStation(position).getMn();
            message.arg1 = 1;
            LifeActivity.getHandler().sendMessage(message);
        }
    }
}
