/*
 * Commits a SlideSwitch's final state when its slide animation ends. It sets isOn, notifies the
 * switch's listener if one is set, and then snaps currentPosition to onPosition or offPosition.
 * The target state is fixed when this object is created, not read from the animation.
 */
package com.rk.android.weather.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideSwitchEndListener extends AnimatorListenerAdapter {

    private final boolean checked;
    final SlideSwitch switchView;

    SlideSwitchEndListener(SlideSwitch slideSwitch, boolean checked) {
        this.switchView = slideSwitch;
        this.checked = checked;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener runs before currentPosition is updated, so a callback that reads the
        // position still sees its previous value.
        if (this.checked) {
            this.switchView.isOn = true;

            if (this.switchView.listener != null) {
                this.switchView.listener.onSwitchedOn(this.switchView);
            }

            this.switchView.currentPosition = this.switchView.onPosition;
        } else {
            this.switchView.isOn = false;

            if (this.switchView.listener != null) {
                this.switchView.listener.onSwitchedOff(this.switchView);
            }

            this.switchView.currentPosition = this.switchView.offPosition;
        }
    }
}
