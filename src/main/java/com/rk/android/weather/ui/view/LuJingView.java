package com.rk.android.weather.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.rk.android.weather.R;

/**
 * 路径: the third page of the discovery screen, showing the lu_jing layout; FindActivity only
 * switches its visibility.
 */
public class LuJingView extends LinearLayout {

	public LuJingView(Context context) {
		super(context);
		initViews(context);
	}

	public LuJingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// With attachToRoot true, the inflated layout is added as a child of this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.lu_jing, this, true);
	}
}
