/*
 * Click listener that asks ShowKqzsActivity to open the fixed o3.html description page through
 * openDescription.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShowKqzsO3Listener implements OnClickListener {
	final ShowKqzsActivity activity;
	ShowKqzsO3Listener(ShowKqzsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.openDescription("o3.html");
	}
}
