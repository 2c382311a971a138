/*
 * Opens the time settings screen for a tapped reminder row. Nothing happens if the reminder is
 * null or its state is 1, which HealthRemindSwitchListener sets when the switch is turned off.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Remind;

class RemindItemClickListener implements View.OnClickListener {

    private final Remind remind;

    final HealthSettingActivity.RemindListAdapter holder;

    RemindItemClickListener(HealthSettingActivity.RemindListAdapter holder, Remind remind) {
        this.holder = holder;
        this.remind = remind;
    }

    @Override
    public void onClick(View v) {
        if (remind != null && remind.getState() != 1) {
            Intent intent = new Intent();
            intent.setClass(holder.activity, HealthSettingItemActivity.class);
            // SINGLE_TOP with CLEAR_TOP brings back an existing HealthSettingItemActivity on the
            // stack and removes the screens above it, rather than starting a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            // The reminder goes in as a Serializable extra under "entity_key", so Remind must
            // implement Serializable.
            bundle.putSerializable("entity_key", remind);
            intent.putExtras(bundle);
            holder.activity.startActivity(intent);
            // 执行切换动画，从右侧切入
            holder.activity.overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }
    }

}
