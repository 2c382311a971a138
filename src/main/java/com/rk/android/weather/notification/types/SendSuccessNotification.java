/*
 * Success notification that shows a success icon and a sending-succeeded message. Its content
 * intent is null, so NotificationCenter attaches an empty Intent for the tap.
 */
package com.rk.android.weather.notification.types;

import android.content.Intent;
import android.widget.RemoteViews;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.notification.NotificationData;

public class SendSuccessNotification extends NotificationData {

    public SendSuccessNotification(int id) {
        super(id);
    }

    @Override
    public Intent getContentIntent() {
        return null;
    }

    @Override
    public RemoteViews getRemoteViews() {
        RemoteViews views = new RemoteViews(RKApplication
                .getInstance().getPackageName(), R.layout.notification);
        views.setImageViewResource(R.id.notifyIcon, R.drawable.submit_success);
        // The appName view is not set here, so it keeps whatever the notification layout defines.
        views.setTextViewText(R.id.appStatus,
                RKApplication.getInstance().getString(R.string.str_sending_shi_jing_success));
        return views;
    }

}
