/*
 * Opens the detail screen for one topic when its row is tapped. The topic is passed serialized
 * under "entity_key", and the new screen slides in from the right.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Special;
import com.rk.android.weather.ui.ShowSpecialActivity;

class SpecialClickListener implements View.OnClickListener {

    final SpecialAdapter adapter;
    private final Special special;

    SpecialClickListener(SpecialAdapter adapter, Special special) {
        this.adapter = adapter;
        this.special = special;
    }

    @Override
    public void onClick(View v) {
        // Topics that are null or have an empty id are ignored.
        if (special != null && !TextUtils
                .isEmpty(special.getId())) {
            Intent intent = new Intent();
            intent.setClass(adapter.activity,
                    ShowSpecialActivity.class);
            // If a topic screen is already in the task, the screens above it are closed and it
            // receives this intent instead of a second copy starting.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity_key", special);
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(
                    R.anim.right_in,
                    R.anim.no_move);
        }
    }
}
