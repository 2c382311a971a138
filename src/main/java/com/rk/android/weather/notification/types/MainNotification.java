package com.rk.android.weather.notification.types;

import android.content.Intent;
import android.widget.RemoteViews;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.notification.NotificationData;
import com.rk.android.weather.ui.MainActivity;

/**
 * Status notification that shows the app icon, the app name and a caller-supplied status line, and
 * opens MainActivity on tab_position 1 when tapped.
 */
public class MainNotification extends NotificationData {

    private String statusText;

    public MainNotification(int id, String statusText) {
        super(id);
        // Shown as-is in the appStatus view; the text is fixed when the object is created.
        this.statusText = statusText;
    }

    @Override
    public Intent getContentIntent() {
        Intent intent = new Intent();
        intent.setClass(RKApplication.getInstance(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity rather than starting another
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab_position", 1);
        return intent;
    }

    @Override
    public RemoteViews getRemoteViews() {
        RemoteViews views = new RemoteViews(RKApplication
                .getInstance().getPackageName(), R.layout.notification);
        views.setImageViewResource(R.id.notifyIcon, R.drawable.icon);
        views.setTextViewText(R.id.appName, RKApplication.getInstance().getString(R.string.app_name));
        views.setTextViewText(R.id.appStatus, statusText);
        return views;
    }

}
