/*
 * Click listener that asks ShowKqzsActivity to open the fixed no2.html description page through
 * openDescription.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShowKqzsNo2Listener implements OnClickListener {
	final ShowKqzsActivity activity;
	ShowKqzsNo2Listener(ShowKqzsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.openDescription("no2.html");
	}
}
