/*
 * Retries the hot-photo load when the empty-state tip is tapped: the page shows its loading tip,
 * then requests the photos again.
 */
package com.rk.android.weather.ui.view;

import android.view.View;

/**
 * 点击空状态提示后重新加载
 * 
 */
class EmptyClickListener implements View.OnClickListener {
	final HotPhotoPage owner;
	
	EmptyClickListener(HotPhotoPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showLoading();
		owner.loadHotPhotos();
	}
}
