/*
 * Click handler that opens the site detail screen for one site message id, with the parent
 * activity's slide-in transition.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;

class LifeSiteMsgClickListener implements View.OnClickListener {
    final LifeActivity activity;
    private final String siteMsgId;


    LifeSiteMsgClickListener(LifeActivity activity, String siteMsgId) {
        this.activity = activity;
        this.siteMsgId = siteMsgId;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty is true for both null and "", so either id makes the click do nothing.
        if(!TextUtils.isEmpty(this.siteMsgId)) {
            Intent intent = new Intent(this.activity.activity, ShowDisLifeActivity.class);
            // The id travels under the siteMsgId extra, while LifeHandler's 1002 path sends siteMn
            // instead.
            intent.putExtra("siteMsgId", this.siteMsgId);
            this.activity.startActivity(intent);
            this.activity.getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }

    }
}
