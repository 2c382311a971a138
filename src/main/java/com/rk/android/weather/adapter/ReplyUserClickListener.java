/*
 * Opens the user center for the author of a reply when the avatar is tapped. The screen gets a
 * UserCenter built from the reply's user name, nickname and avatar path under the "entity_key"
 * extra.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Reply;
import com.rk.android.weather.entity.UserCenter;
import com.rk.android.weather.ui.UserCenterActivity;

class ReplyUserClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    private final Reply reply;

    ReplyUserClickListener(ReplyAdapter adapter, Reply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // Both the user name and the nickname must be non-empty; otherwise the tap is ignored.
        if (reply != null && !TextUtils.isEmpty(reply.getUserName()) && !TextUtils
                .isEmpty(reply.getNickName())) {
            Intent intent = new Intent();
            intent.setClass(adapter.activity,
                    UserCenterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity_key", new UserCenter(
                    reply.getUserName(), reply.getNickName(), reply.getAvatarPath
                    ()));
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
            // Uses the same right-in transition as the other screens opened from these adapters.
            adapter.activity.overridePendingTransition(
                    R.anim.right_in,
                    R.anim.no_move);
        }
    }
}
