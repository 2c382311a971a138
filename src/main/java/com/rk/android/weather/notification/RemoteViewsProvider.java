/*
 * Supplies the custom RemoteViews that NotificationCenter sets as a notification's content view.
 */
package com.rk.android.weather.notification;

import android.widget.RemoteViews;

public interface RemoteViewsProvider {

    /**
     * Return RemoteViews
     * 
     * @return
     */
    RemoteViews getRemoteViews();

}
