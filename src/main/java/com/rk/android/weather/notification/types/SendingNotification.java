/*
 * Progress-style notification that inflates notification_send without setting any views in code.
 * With a null content intent, the tap falls back to the empty Intent added by NotificationCenter.
 */
package com.rk.android.weather.notification.types;

import android.content.Intent;
import android.widget.RemoteViews;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.notification.NotificationData;

public class SendingNotification extends NotificationData {

    public SendingNotification(int id) {
        super(id);
    }

    @Override
    public Intent getContentIntent() {
        return null;
    }

    @Override
    public RemoteViews getRemoteViews() {
        RemoteViews views = new RemoteViews(RKApplication
                .getInstance().getPackageName(), R.layout.notification_send);
        return views;
    }

}
