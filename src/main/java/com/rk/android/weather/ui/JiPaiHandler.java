package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.rk.android.weather.R;

class JiPaiHandler extends Handler {
    final JiPaiActivity activity;


    JiPaiHandler(JiPaiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // 10001 opens the photo posting screen and 10004 refreshes the feed. 10002 shows the photo
        // button and 10003 hides it.
        if(message.what == 10001) {
            this.activity.openSendShiJing();
        } else if(message.what == 10002) {
            // The visibility check skips replaying the fade when the button is already visible or
            // invisible. Invisible still keeps its layout space.
            if(this.activity.takePhotoButton.getVisibility() != View.VISIBLE) {
                // The fade animation is loaded from the parent activity's context.
                this.activity.takePhotoButton.setAnimation(AnimationUtils.loadAnimation(this.activity.getParent(), R.anim.fade_in));
                this.activity.takePhotoButton.setVisibility(View.VISIBLE);
            }
        } else if(message.what == 10003) {
            if(this.activity.takePhotoButton.getVisibility() != View.INVISIBLE) {
                this.activity.takePhotoButton.setAnimation(AnimationUtils.loadAnimation(this.activity.getParent(), R.anim.fade_out));
                this.activity.takePhotoButton.setVisibility(View.INVISIBLE);
            }
        } else if(message.what == 10004) {
            this.activity.startShiKeRefresh();
        }

    }
}
