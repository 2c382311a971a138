/*
 * Click listener that asks ShowKqzsActivity to open the fixed so2.html description page through
 * openDescription.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShowKqzsSo2Listener implements OnClickListener {
	final ShowKqzsActivity activity;
	ShowKqzsSo2Listener(ShowKqzsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.openDescription("so2.html");
	}
}
