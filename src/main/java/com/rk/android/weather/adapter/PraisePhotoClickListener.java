/*
 * Opens the praised photo's detail screen. When the praise names a photo id, it builds a minimal
 * ShiKePhoto from the praise's id, path and size. It then passes that photo under "entity_key" to
 * ShowShiKeActivity and applies the slide-in transition.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Praise;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.ui.ShowShiKeActivity;

class PraisePhotoClickListener implements android.view.View.OnClickListener {

    final PraiseAdapter adapter;

    private final Praise praise;


    PraisePhotoClickListener(PraiseAdapter adapter, Praise praise) {
        this.adapter = adapter;
        this.praise = praise;
    }

    @Override
    public void onClick(View v) {
        // Without a photo id there is nothing to open, so the tap does nothing.
        if(praise != null && !TextUtils.isEmpty(praise.getPhotoId())){
            ShiKePhoto photo = new ShiKePhoto();
            photo.setId(praise.getPhotoId());
            // The praise's photo path goes into the photo's sign field. The special-url flag is
            // left as ShiKePhoto has it, unlike in the grid's listener.
            photo.setSign(praise.getPhotoPath());
            photo.setWidth(praise.getWidth());
            photo.setHeight(praise.getHeight());
            Intent intent = new Intent();
            intent.setClass(adapter.activity, ShowShiKeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity_key", photo);
           
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }
    }
}
