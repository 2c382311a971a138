package com.rk.android.weather.notification;

import android.content.Intent;

/**
 * Supplies the intent launched when the notification body is tapped; returning null is allowed and
 * handled by the caller.
 */
public interface ContentIntentSource {

    /**
     * Get a content intent to attach to the notification
     * 
     * @return
     */
    Intent getContentIntent();

}
