/*
 * Posts a health reminder built from a HealthEntity, picking one of two layouts depending on
 * whether the entity has a description. A tap opens MainTempActivity with a tab_position extra of
 * 3.
 */
package com.rk.android.weather.notification.types;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.HealthEntity;
import com.rk.android.weather.notification.NotificationData;
import com.rk.android.weather.util.DateUtils;
import com.rk.android.weather.ui.MainTempActivity;

public class HealthNotification extends NotificationData {

    private HealthEntity healthEntity;

    public HealthNotification(int id, HealthEntity healthEntity) {
        super(id);
        // Must not be null: getRemoteViews reads it without a check.
        this.healthEntity = healthEntity;
    }

    @Override
    public Intent getContentIntent() {
        Intent intent = new Intent();
        intent.setClass(RKApplication.getInstance(), MainTempActivity.class);
        intent.putExtra("tab_position", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public RemoteViews getRemoteViews() {
        RemoteViews views;
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls to the
        // health_notify2 layout, which never receives description text.
        if (!TextUtils.isEmpty(healthEntity.getDescription()))
        {
            views = new RemoteViews(RKApplication
                    .getInstance().getPackageName(), R.layout.health_notify1);
            views.setTextViewText(R.id.tvDescription, healthEntity.getDescription());
        }
        else
        {
            views = new RemoteViews(RKApplication
                    .getInstance().getPackageName(), R.layout.health_notify2);
        }
        views.setImageViewResource(R.id.notifyIcon, R.drawable.push);
        // The title line is the entity time run through DateUtils.formatHourMinute, then two
        // spaces, then the entity title; both layouts fill this view.
        views.setTextViewText(R.id.tvTitle, DateUtils.formatHourMinute(healthEntity.getTime()) + "  "
                + healthEntity.getTitle());
        return views;
    }

}
