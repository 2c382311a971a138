/*
 * Retry tap for ShiKeView: switches back to the loading state, then starts a fresh load.
 */
package com.rk.android.weather.ui.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final ShiKeView owner;

	RetryClickListener(ShiKeView shiKeView) {
		owner = shiKeView;
	}

	@Override
	public void onClick(View v) {
		owner.showContent();
		owner.loadPhotos();
	}
}
