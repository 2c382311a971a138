/*
 * Notification that shows the push icon, the app name and a caller-supplied status line, and opens
 * WelcomeActivity when tapped.
 */
package com.rk.android.weather.notification.types;

import android.content.Intent;
import android.widget.RemoteViews;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.notification.NotificationData;
import com.rk.android.weather.ui.WelcomeActivity;

public class WelcomeNotification extends NotificationData {

    private String statusText;

    public WelcomeNotification(int id, String statusText) {
        super(id);
        // Copied into the appStatus view each time getRemoteViews runs.
        this.statusText = statusText;
    }

    @Override
    public Intent getContentIntent() {
        Intent intent = new Intent();
        intent.setClass(RKApplication.getInstance(), WelcomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing WelcomeActivity forward instead of starting
        // a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public RemoteViews getRemoteViews() {
        RemoteViews views = new RemoteViews(RKApplication
                .getInstance().getPackageName(), R.layout.notification);
        // Uses the same notification layout and view ids as MainNotification, but with the push
        // icon instead of the app icon.
        views.setImageViewResource(R.id.notifyIcon, R.drawable.push);
        views.setTextViewText(R.id.appName, RKApplication.getInstance().getString(R.string.app_name));
        views.setTextViewText(R.id.appStatus, statusText);
        return views;
    }

}
