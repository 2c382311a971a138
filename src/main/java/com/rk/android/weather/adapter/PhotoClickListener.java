/*
 * Opens the detail screen for one photo from the grid. On a tap it flags the photo, serializes it
 * into the intent under "entity_key", starts ShowShiKeActivity from the adapter's activity and
 * applies a slide-in transition.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.ui.ShowShiKeActivity;

class PhotoClickListener implements android.view.View.OnClickListener {

    final PhotoAdapter adapter;

    private final ShiKePhoto photo;

    PhotoClickListener(PhotoAdapter adapter, ShiKePhoto photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        // Sets the flag on the adapter's own photo object, before it is serialized.
        photo.setSpecialUrl(true);
        Intent intent = new Intent();
        intent.setClass(adapter.activity, ShowShiKeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity_key", photo);
       
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
        // Has to run right after startActivity to replace the default animation.
        adapter.activity.overridePendingTransition(R.anim.right_in, R.anim.no_move);
    }
}
