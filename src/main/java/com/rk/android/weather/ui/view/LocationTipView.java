/*
 * Header strip showing a location name; setLocation needs the Activity constructor, which inflates
 * the layout and finds the text view.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.android.weather.R;

/**
 * 顶部定位提示view
 */
public class LocationTipView extends LinearLayout {

	private Activity activity;
	private TextView locationView;

	public LocationTipView(Context context) {
		super(context);
	}

	public LocationTipView(Activity activity) {
		this(activity.getApplicationContext());
		this.activity = activity;
		initView();
	}

	private void initView() {
		View rootView = LayoutInflater.from(activity).inflate(
				R.layout.shi_ke_tip, this, true);
		locationView = (TextView) rootView.findViewById(R.id.tvLocation);
		// Passing null still marks the root clickable, so taps on the strip are consumed by it.
		rootView.setOnClickListener(null);
	}

	public void setLocation(String location) {
		locationView.setText(location);
	}
}
