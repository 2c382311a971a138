/*
 * Opens ShowShiKeActivity for a photo tapped in SpecialPhotoAdapter. The photo goes as a
 * Serializable under "entity_key", and the new screen slides in from the right.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.ui.ShowShiKeActivity;

class SpecialPhotoClickListener implements View.OnClickListener {
	final SpecialPhotoAdapter adapter;
	private final ShiKePhoto photo;

	SpecialPhotoClickListener(SpecialPhotoAdapter specialPhotoAdapter,
			ShiKePhoto photo) {
		adapter = specialPhotoAdapter;
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		if (photo != null) {
			// The flag is set before the photo goes into the bundle, so what the viewer receives
			// carries the special-URL mark.
			photo.setSpecialUrl(true);
		}

		Intent intent = new Intent();
		intent.setClass(adapter.activity, ShowShiKeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity_key", photo);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.right_in,
				R.anim.no_move);
	}
}
