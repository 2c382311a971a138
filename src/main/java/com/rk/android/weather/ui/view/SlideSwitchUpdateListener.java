/*
 * On each animation frame, copies the animator's integer value into the SlideSwitch, derives an
 * alpha from it and asks the switch to redraw.
 */
package com.rk.android.weather.ui.view;

import android.animation.ValueAnimator;

class SlideSwitchUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SlideSwitch switchView;

    SlideSwitchUpdateListener(SlideSwitch slideSwitch) {
        this.switchView = slideSwitch;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.switchView.animatedValue = (Integer) animation.getAnimatedValue();
        // Alpha scales linearly from 0 at position 0 to 255 at onPosition; e.g. value 30 with
        // onPosition 60 gives 127.5, cast down to 127.
        this.switchView.alpha = (int) (255.0F * this.switchView.animatedValue
                / this.switchView.onPosition);
        this.switchView.redraw();
    }
}
