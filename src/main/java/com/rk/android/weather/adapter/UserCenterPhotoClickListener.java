/*
 * Opens ShowShiKeActivity for a photo tapped in a user-center grid, passing the photo as a
 * Serializable extra under "entity_key". Unlike the special-photo listener, it leaves the photo's
 * special-URL flag untouched.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.ui.ShowShiKeActivity;

class UserCenterPhotoClickListener implements View.OnClickListener {
	final UserCenterPhotoAdapter adapter;
	private final ShiKePhoto photo;

	UserCenterPhotoClickListener(UserCenterPhotoAdapter userCenterPhotoAdapter,
			ShiKePhoto photo) {
		adapter = userCenterPhotoAdapter;
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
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
