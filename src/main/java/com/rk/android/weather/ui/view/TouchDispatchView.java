/*
 * RelativeLayout that, while dispatchToChildren is true, intercepts every touch event. It then
 * passes the same event to each child in turn, translated into that child's coordinates, so every
 * child sees the gesture whichever one lies under the finger. When the flag is false it behaves
 * like a plain RelativeLayout.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TouchDispatchView extends RelativeLayout {
    private boolean dispatchToChildren = true;

    public TouchDispatchView(Context context) {
        super(context);
    }

    public TouchDispatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchDispatchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes over the whole gesture, so children receive events only through the
        // loop in onTouchEvent.
        return dispatchToChildren;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dispatchToChildren) {
            return super.onTouchEvent(event);
        }
        int count = getChildCount();
        if (count < 0) {
            return dispatchToChildren;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float originX = event.getX();
            float originY = event.getY();
            // Child-local coordinates; for example a touch at x=150 over a child whose left edge
            // is 100 becomes x=50.
            float targetX = event.getX() - child.getLeft();
            float targetY = event.getY() - child.getTop();
            // For a touch left of or above a child, ACTION_DOWN keeps parent coordinates, while
            // other actions get the negative child-local values.
            if (targetY < 0 || targetX < 0) {
                if ((event.getAction() & 0xff) != MotionEvent.ACTION_DOWN) {
                    // setLocation changes the shared event; its original position is restored
                    // after each child.
                    event.setLocation(targetX, targetY);
                } else {
                    event.setLocation(originX, originY);
                }
            } else {
                event.setLocation(targetX, targetY);
            }
            child.dispatchTouchEvent(event);
            event.setLocation(originX, originY);
        }
        // Returning true keeps this view as the gesture's target, so later MOVE and UP events
        // arrive here too.
        return dispatchToChildren;
    }

    public void setDispatchToChildren(boolean dispatchToChildren) {
        this.dispatchToChildren = dispatchToChildren;
    }
}
