/*
 * A ScrollView that passes each vertical scroll offset to an optional listener. When the view is
 * scrolled to the bottom, it also sends a message with what = 100011 to an optional handler.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ShiKeDetailScrollView extends ScrollView {


    public ShiKeDetailScrollView(Context context) {
        super(context);
    }

    public ShiKeDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShiKeDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ScrollListener listener;
    private Handler handler;

    /**
     * With no handler set, reaching the bottom sends nothing.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollYChanged(t);
        }
        // 滚动到底部时通知处理器
        if (getHeight()+t >= computeVerticalScrollRange()) {
            if (handler != null) {
                Message msg = new Message();
                msg.what = 100011;
                handler.sendMessage(msg);
            }
        }
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {
        void onScrollYChanged(int y);
    }
}
