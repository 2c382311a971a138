/*
 * Backs a ViewPager with a fixed list of prebuilt views. Each page's view is added on
 * instantiateItem and returned as its own key, matched by identity in isViewFromObject, and
 * removed on destroyItem. Saving and restoring state do nothing.
 */
package com.rk.android.weather.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class SafeViewPagerAdapter extends PagerAdapter {
	List<View> views;

	public SafeViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View view, int position, Object arg2) {
		// A null list or a position past the end is skipped rather than throwing.
		if (views != null && position < views.size()) {
			((ViewPager) view).removeView(views.get(position));
		}
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

}
