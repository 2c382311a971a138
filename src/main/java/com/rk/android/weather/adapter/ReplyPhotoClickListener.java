/*
 * Opens the photo viewer for the photo attached to a reply. A ShiKePhoto is built from the reply's
 * photo id, path and size, then passed serialized under "entity_key".
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Reply;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.ui.ShowShiKeActivity;

class ReplyPhotoClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    private final Reply reply;

    ReplyPhotoClickListener(ReplyAdapter adapter, Reply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // Replies without a photo id do nothing, so tapping a text-only reply row is ignored.
        if (reply != null && !TextUtils.isEmpty(reply.getPhotoId())) {
            ShiKePhoto p = new ShiKePhoto();
            p.setId(reply.getPhotoId());
            p.setSign(reply.getPhotoPath());
            p.setWidth(reply.getWidth());
            p.setHeight(reply.getHeight());
            Intent intent = new Intent();
            intent.setClass(adapter.activity,
                    ShowShiKeActivity.class);
            Bundle bundle = new Bundle();
            // The viewer reads the photo from the "entity_key" extra. The other list listeners
            // here use the same key.
            bundle.putSerializable("entity_key", p);
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
            // The new screen slides in from the right while the current one stays still.
            adapter.activity.overridePendingTransition(
                    R.anim.right_in,
                    R.anim.no_move);
        }
    }
}
