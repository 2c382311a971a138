/*
 * Opens ShowSpecialActivity for the Special held by an AdImageView when that view is clicked. The
 * Special travels as a Serializable extra under "entity_key", and clicks are ignored when it is
 * null or has an empty id.
 */
package com.rk.android.weather.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.ui.ShowSpecialActivity;

class AdImageClickListener implements View.OnClickListener {

    final AdImageView adView;

    AdImageClickListener(AdImageView adImageView) {
        this.adView = adImageView;
    }

    @Override
    public void onClick(View view) {
        if ((adView.special != null) && (!TextUtils.isEmpty(adView.special.getId()))) {
            Intent intent = new Intent();
            intent.setClass(adView.activity, ShowSpecialActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses an existing ShowSpecialActivity and clears whatever
            // sits above it in the task, instead of stacking a duplicate.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity_key", adView.special);
            intent.putExtras(bundle);

            adView.activity.startActivity(intent);
            // Called right after startActivity so that right_in and no_move replace the default
            // transition for this launch.
            adView.activity.overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }
    }
}
