/*
 * Click listener that asks ShowKqzsActivity to open the fixed co.html description page through
 * openDescription.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShowKqzsCoListener implements OnClickListener {
	final ShowKqzsActivity activity;
	ShowKqzsCoListener(ShowKqzsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.openDescription("co.html");
	}
	
}
