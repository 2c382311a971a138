/*
 * Notification whose content view shows a failure icon, the app name and a sending-failed message,
 * and which opens DraftsActivity when tapped.
 */
package com.rk.android.weather.notification.types;

import android.content.Intent;
import android.widget.RemoteViews;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.notification.NotificationData;
import com.rk.android.weather.ui.DraftsActivity;

public class DraftsNotification extends NotificationData {

    public DraftsNotification(int id) {
        super(id);
    }

    @Override
    public Intent getContentIntent() {
        Intent intent = new Intent();
        intent.setClass(RKApplication.getInstance(), DraftsActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing DraftsActivity to the front, closing
        // activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public RemoteViews getRemoteViews() {
        RemoteViews views = new RemoteViews(RKApplication
                .getInstance().getPackageName(), R.layout.notification);
        // Each call builds new RemoteViews from the notification layout, so nothing is shared
        // between posts.
        views.setImageViewResource(R.id.notifyIcon, R.drawable.submit_failed);
        views.setTextViewText(R.id.appName, RKApplication.getInstance().getString(R.string.app_name));
        views.setTextViewText(R.id.appStatus,
                RKApplication.getInstance().getString(R.string.str_sending_shi_jing_failed));
        return views;
    }

}
