package com.rk.android.weather.notification;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;

/**
 * Static shortcuts that fill in icon and title before handing the data to NotificationCenter;
 * these setters overwrite any icon or title already on the data.
 */
public class NotificationHelper {

    /**
     * flags:is ongoing or auto cancel
     * 
     * @param data
     * @param flags
     */
    public static void showNotification(NotificationData data, int flags) {
        if (data == null) {
            return;
        }
        // Default icon and the app name as ticker title; the short overload always uses these.
        data.setIcon(R.drawable.push);
        data.setTitle(RKApplication.getInstance().getString(R.string.app_name));
        NotificationCenter.getInstance(RKApplication.getInstance()).showNotification(data, flags);
    }

    /**
     * flags:is ongoing or auto cancel
     * 
     * @param data
     * @param resId
     * @param title
     * @param flags
     */
    public static void showNotification(NotificationData data, int resId, String title, int flags) {
        if (data == null) {
            return;
        }
        // A null title is passed through unchanged.
        data.setIcon(resId);
        data.setTitle(title);
        NotificationCenter.getInstance(RKApplication.getInstance()).showNotification(data, flags);
    }

    /**
     * flags:is ongoing or auto cancel
     * 
     * @param data
     * @param flags
     */
    public static void showNotificationSilent(NotificationData data, int flags) {
        if (data == null) {
            return;
        }
        data.setIcon(R.drawable.push);
        data.setTitle(RKApplication.getInstance().getString(R.string.app_name));
        NotificationCenter.getInstance(RKApplication.getInstance()).showNotificationSilent(data, flags);
    }

    /**
     * flags:is ongoing or auto cancel
     * 
     * @param data
     * @param resId
     * @param title
     * @param flags
     */
    public static void showNotificationSilent(NotificationData data, int resId, String title, int flags) {
        if (data == null) {
            return;
        }
        data.setIcon(resId);
        data.setTitle(title);
        NotificationCenter.getInstance(RKApplication.getInstance()).showNotificationSilent(data, flags);
    }

    /**
     * cancel notification
     * 
     * @param id
     */
    public static void cancel(int id) {
        // Cancels by the same id used to post, which is the id held in NotificationData.
        NotificationCenter.getInstance(RKApplication.getInstance()).cancel(id);
    }

    /**
     * cancel all
     */
    public static void cancelAll() {
        NotificationCenter.getInstance(RKApplication.getInstance()).cancelAll();
    }

}
