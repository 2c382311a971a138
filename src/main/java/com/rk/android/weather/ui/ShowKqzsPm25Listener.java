/*
 * Click listener that asks ShowKqzsActivity to open the fixed pm25.html description page through
 * openDescription.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ShowKqzsPm25Listener implements OnClickListener {
	final ShowKqzsActivity activity;
	ShowKqzsPm25Listener(ShowKqzsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.openDescription("pm25.html");
	}
}
