/*
 * Forwards a take-photo tap to the handler given to ShiKePhotoAdapter, as a message whose what is
 * 10001.
 */
package com.rk.android.weather.adapter;

import android.os.Message;
import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {

    final ShiKePhotoAdapter adapter;

    TakePhotoClickListener(ShiKePhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // With no handler, the tap is ignored.
        if (adapter.handler != null) {
            Message msg = new Message();
            msg.what = 10001;
            adapter.handler.sendMessage(msg);
        }
    }
}
