/*
 * Base for each notification type: it holds the id, icon and title that NotificationCenter reads,
 * while subclasses supply the click intent and the custom layout.
 */
package com.rk.android.weather.notification;

public abstract class NotificationData implements ContentIntentSource, RemoteViewsProvider {

    /**
     * Serves as both the notification id and the PendingIntent request code.
     */
    public int id;

    public int icon;

    public String title;

    public NotificationData(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
