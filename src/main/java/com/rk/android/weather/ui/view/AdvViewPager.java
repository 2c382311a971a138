/*
 * A ViewPager subclass with no behaviour of its own; both constructors only pass their arguments
 * through.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 广告页的 ViewPager (AdvBannerView).
 */
public class AdvViewPager extends ViewPager {

	public AdvViewPager(Context context) {
		super(context);
	}

	public AdvViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
