/*
 * Touch handler for ShowDraftActivity views; touching the content field hides the emote input.
 */
package com.rk.android.weather.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.rk.android.weather.R;

class ShowDraftTouchListener implements OnTouchListener {
    final ShowDraftActivity activity;

    ShowDraftTouchListener(ShowDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.etContent) {
            activity.hideEmoteInput();
        }
        // The parent is told not to intercept this gesture. Returning false lets the view's own
        // handling run.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
