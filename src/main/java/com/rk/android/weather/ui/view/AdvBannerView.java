/*
 * Shows ad pages in a pager with one indicator dot per page and advances one page every five
 * seconds. setData hands in the list, and populate builds the dots and page views, starts the
 * timer and installs the adapter. On each tick a BannerTimerTask on the Timer thread posts a
 * message to BannerHandler, which calls autoScroll on the handler's thread. autoScroll moves one
 * page, wrapping to the first, and schedules the next tick. Page changes repaint the dots, and
 * detaching stops the timer and drops queued ticks.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Special;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告Banner
 */
public class AdvBannerView extends LinearLayout {
	/**
	 * BannerHandler and BannerTimerTask write this value out as a literal; here it is used only to
	 * clear queued ticks on detach.
	 */
	private static final int MSG_AUTO_SCROLL = 10001;//自动滚动
	private Activity activity;
	private AdvViewPager viewPager;
	private AdImageView[] pages;
	private ImageView[] indicatorViews;
	private LinearLayout indicatorLayout;
	private List<Special> specials;
	/**
	 * Package-private so BannerTimerTask can post to it; created in the Activity constructor and
	 * bound to that thread's Looper.
	 */
	Handler handler;
	private Timer timer;

	public AdvBannerView(Context context) {
		super(context);
	}

	/**
	 * This is the constructor that wires the view up; the Context one leaves activity, handler and
	 * views null.
	 */
	public AdvBannerView(Activity activity) {
		this(activity.getApplicationContext());
		this.activity = activity;
		initHandler();
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.shi_ke_adv_view, this, true);

		viewPager = (AdvViewPager) view.findViewById(R.id.advViewPager);
		indicatorLayout = (LinearLayout) view
				.findViewById(R.id.indicatorLayout);
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		handler = new BannerHandler(this);
	}

	/**
	 * 延时任务，触发自动滚动
	 */
	private TimerTask createTimerTask() {
		return new BannerTimerTask(this);
	}

	/**
	 * 自动滚动
	 */
	final void autoScroll() {
		int pos = viewPager.getCurrentItem();

		// Example with three specials: at item 2 the position becomes -1 and the pager goes to
		// item 0; at item 0 it goes to 1. restartTimer then schedules the next tick, so each tick
		// chains the next.
		if (pos == (specials.size() - 1)) {
			pos = -1;
		}
		viewPager.setCurrentItem(pos + 1);
		restartTimer();
	}

	/**
	 * seting data
	 * 
	 * @param specialList
	 */
	public void setData(List<Special> specialList) {
		specials = specialList;
		populate();
	}

	private void populate() {
		// Null or empty data returns early and keeps any earlier pages, dots and adapter.
		if (specials == null || specials.size() == 0) {
			return;
		}

		indicatorLayout.removeAllViews();
		indicatorViews = new ImageView[specials.size()];
		// With a single page the dots are hidden, but the timer still runs and autoScroll keeps
		// selecting item 0.
		if (specials.size() <= 1) {
			indicatorLayout.setVisibility(GONE);
		} else {
			indicatorLayout.setVisibility(VISIBLE);
		}
		for (int i = 0; i < indicatorViews.length; i++) {
			ImageView imageView = new ImageView(activity);
			// Zero width with weight 1 splits the indicator row evenly among the dots.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			// Margins are raw pixels, so this gap of 8 is not scaled for density.
			if (i != 0)
				params.leftMargin = 8;
			imageView.setLayoutParams(params);
			indicatorViews[i] = imageView;

			if (i == 0) {
				indicatorViews[i].setBackgroundResource(R.drawable.indicator_select);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.indicator_normal);
			}

			indicatorLayout.addView(imageView);
		}

		// Each page view is built once here and reused whenever the pager asks for that position.
		pages = new AdImageView[specials.size()];
		for (int i = 0; i < pages.length; i++) {
			AdImageView pageView = new AdImageView(activity, specials.get(i));
			pages[i] = pageView;
		}

		restartTimer();
		// A new adapter on every populate makes the pager rebuild from the new pages array.
		viewPager.setAdapter(new AdvPagerAdapter());
		viewPager.setOnPageChangeListener(new AdvPageChangeListener());
		viewPager.setCurrentItem(0);
	}

	/**
	 * viewpager adapter
	 */
	private class AdvPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in pages and is added again when the pager needs
			// it.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((AdvViewPager) container).addView(pages[position], 0);
			return pages[position];
		}
	}

	/**
	 * page change listener
	 */
	private class AdvPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			updateIndicator(index);
		}
	}

	/**
	 * update indicator status
	 * 
	 * @param selected
	 *            selected page
	 */
	private void updateIndicator(int selected) {
		// Marks only the dot at the selected index; an index outside the array leaves every dot
		// normal.
		for (int i = 0; i < indicatorViews.length; i++) {
			if (i == selected) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.indicator_select);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.indicator_normal);
			}
		}
	}

	/**
	 * restart timer
	 */
	private void restartTimer() {
		try {
			if (timer != null) {
				// Cancelling discards the old timer's pending task, so the old countdown cannot
				// fire.
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			// One-shot after 5000 ms; the next tick comes only when autoScroll calls back into
			// this method. Any exception is printed and ignored.
			timer.schedule(createTimerTask(), 5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only once populate has built pages, since detaching stopped the countdown.
		if (pages != null && specials != null) {
			restartTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// A task that ran just before cancel may already have queued its message; removing it
		// stops a scroll after detach.
		handler.removeMessages(MSG_AUTO_SCROLL);
		super.onDetachedFromWindow();
	}

	/**
	 * get height of banner
	 */
	public int getBannerHeight() {
		// Returns the declared layout height, which is -1 or -2 for MATCH_PARENT or WRAP_CONTENT;
		// ShiKeView derives its header offset from it.
		return viewPager == null ? 0 : viewPager.getLayoutParams().height;
	}
}
