/*
 * Six fixed negative notification ids; keeping them distinct lets each notify call replace only
 * the notification that shares its id.
 */
package com.rk.android.weather.notification;

public class NotificationIds {

    public static final int NOTIFICATION_ID_1 = -100001;
    public static final int NOTIFICATION_ID_2 = -100002;
    public static final int NOTIFICATION_ID_3 = -100003;
    public static final int NOTIFICATION_ID_4 = -100004;
    public static final int NOTIFICATION_ID_5 = -100005;
    public static final int NOTIFICATION_ID_6 = -100006;

}
