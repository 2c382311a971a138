/*
 * Opens the photo viewer for one uploaded photo, passing it serialized under "entity_key" with a
 * slide-in from the right.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.ui.ShowShiKeActivity;

class ShiKePhotoClickListener implements View.OnClickListener {

    final ShiKePhotoAdapter adapter;
    private final ShiKePhoto photo;

    ShiKePhotoClickListener(ShiKePhotoAdapter adapter, ShiKePhoto photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        // The adapter's current key, possibly null, is written onto the photo object itself at tap
        // time. The viewer therefore receives the key from the latest replaceRows call.
        photo.setKey(adapter.key);
        Intent intent = new Intent();
        intent.setClass(adapter.activity, ShowShiKeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity_key", photo);
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(
                R.anim.right_in,
                R.anim.no_move);
    }
}
