/*
 * A ScrollView that passes each new vertical scroll position, the top offset in pixels, to one
 * optional listener.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ScrollListener listener;

    /**
     * Runs after the base class has updated its scroll state. With no listener set, scrolling
     * works as usual and nothing is reported.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollYChanged(t);
        }
    }

    /**
     * Only one listener is held. A later call replaces the earlier one, and null stops the
     * reports.
     */
    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {
        void onScrollYChanged(int y);
    }
}
