/*
 * Wraps the system NotificationManager so callers can post and remove custom-layout notifications
 * described by a NotificationData. One shared instance is created lazily by getInstance and keeps
 * the first Context it was given. Each show call asks the data object for a fresh content view and
 * click intent, wraps the intent in a PendingIntent keyed by the data id, and posts under that
 * same id. The loud and silent variants differ only in whether the system default alerts are
 * added.
 */
package com.rk.android.weather.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class NotificationCenter {

    /**
     * Created on the first getInstance call and reused afterwards; Context arguments to later
     * calls are ignored.
     */
    private static NotificationCenter instance;

    private NotificationManager notificationManager;

    private Context context;

    /**
     * Sets up and remembers {@link Context} to use for future operations
     * 
     * @param context
     */
    private NotificationCenter(Context context) {
        this.context = context;
        // Looked up once here and used by every show and cancel call.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns this service
     * 
     * @param context
     * @return
     */
    public static NotificationCenter getInstance(Context context) {
        // Only a null instance triggers construction, so the Context stored is whichever one the
        // first caller passed.
        if (instance == null)
            instance = new NotificationCenter(context);
        return instance;
    }

    /**
     * Creates custom notification with behavior based on {@link NotificationData}
     * 
     * @param data
     * @param flags
     */
    @SuppressWarnings("deprecation")
    public void showNotification(NotificationData data, int flags) {
        // A null data object means nothing is posted and no error is raised.
        if (data == null) return;
        Notification notification = new Notification(data.getIcon(), data.getTitle(), System.currentTimeMillis());
        RemoteViews contentView = data.getRemoteViews();
        notification.contentView = contentView;

        // Subclasses may return null here; an empty Intent is substituted so a PendingIntent can
        // still be built.
        Intent intent = data.getContentIntent();
        if (intent == null) {
            intent = new Intent();
        }
        // Using the data id as request code gives each notification id its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras when the same id is shown again.
        PendingIntent contentIntent = PendingIntent.getActivity(context, data.getId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // The caller's flags are OR-ed in, keeping any flags the Notification already had.
        notification.flags |= flags;
        // DEFAULT_ALL adds the system default sound, vibration and lights; this is the one step
        // the silent variant leaves out.
        notification.defaults |= Notification.DEFAULT_ALL;
        // Posting again with an id already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(data.getId(), notification);
    }

    /**
     * Creates custom notification without sound, with behavior based on {@link NotificationData}
     * 
     * @param data
     * @param flags
     */
    @SuppressWarnings("deprecation")
    public void showNotificationSilent(NotificationData data, int flags) {
        if (data == null) return;
        Notification notification = new Notification(data.getIcon(), data.getTitle(), System.currentTimeMillis());
        RemoteViews contentView = data.getRemoteViews();
        notification.contentView = contentView;
        Intent intent = data.getContentIntent();
        if (intent == null) {
            intent = new Intent();
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, data.getId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notification.flags |= flags;
        // Unlike showNotification, no defaults are OR-ed in and the sound is cleared, so the
        // notification appears without an alert sound.
        notification.sound = null;
        notificationManager.notify(data.getId(), notification);
    }

    /**
     * cancel notification
     * 
     * @param id
     */
    public void cancel(int id) {
        notificationManager.cancel(id);
    }

    /**
     * cancel all notifications
     */
    public void cancelAll() {
        notificationManager.cancelAll();
    }

}
