/*
 * Forwards the broadcast to the application's handler as message 100002, but only when both the
 * application instance and its handler exist; any exception raised while sending is swallowed.
 */
package com.rk.android.weather.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.rk.android.weather.RKApplication;

public class ExitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            if (RKApplication.instance != null && RKApplication.instance.getHandler() != null) {
                Message msg = new Message();
                msg.what = 100002;
                RKApplication.instance.getHandler().sendMessage(msg);
            }

        } catch (Exception e) {

        }
    }
}
