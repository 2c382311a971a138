/*
 * Opens the praiser's user center. When the praise carries both a user name and a nickname, it
 * packs them with the avatar path into a UserCenter under "entity_key". It then starts
 * UserCenterActivity and applies the slide-in transition.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Praise;
import com.rk.android.weather.entity.UserCenter;
import com.rk.android.weather.ui.UserCenterActivity;

class PraiseUserClickListener implements
		android.view.View.OnClickListener {

    final PraiseAdapter adapter;

    private final Praise praise;


    PraiseUserClickListener(PraiseAdapter adapter, Praise praise) {
        this.adapter = adapter;
        this.praise = praise;
    }

    @Override
    public void onClick(View v) {
        // Both user name and nickname have to be non-empty; the avatar path is passed as it is,
        // even when empty.
        if(praise != null && !TextUtils.isEmpty(praise.getUserName()) && !TextUtils.isEmpty(praise.getNickName())){
            Intent intent = new Intent();
            intent.setClass(adapter.activity, UserCenterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity_key", new UserCenter(praise.getUserName(),praise.getNickName(),praise.getAvatarPath()));
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }
    }
}
