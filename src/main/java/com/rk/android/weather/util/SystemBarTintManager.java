/*
 * Adds a full-width view at the top of the window's decor view to act as the status bar
 * background. An insets listener keeps its height equal to the window's top system inset. The view
 * starts hidden, and the two setters turn it on and give it a background.
 */
package com.rk.android.weather.util;

import android.app.Activity;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏的着色：在窗口顶部放一块视图，用作状态栏背景；它的高度是窗口得到的顶部边距，即窗口实际有的状态栏
 */
public class SystemBarTintManager {

	private View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		// The decor view is a FrameLayout, which is why FrameLayout.LayoutParams with gravity TOP
		// apply to the added view.
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarTintView = new View(activity);
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 0);
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		statusBarTintView.setVisibility(View.GONE);
		decorView.addView(statusBarTintView);
		// The listener closes over the same params object, so each insets pass resizes the view
		// that was added here.
		ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				params.height = insets.getSystemWindowInsetTop();
				// Setting the params again is needed so the changed height is laid out; changing
				// the field alone doesn't trigger this.
				statusBarTintView.setLayoutParams(params);
				// Passes the insets on to the default handling, so the decor view's children still
				// receive them.
				return ViewCompat.onApplyWindowInsets(v, insets);
			}
		});
	}

	/**
	 * 是否显示状态栏背景
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * 状态栏背景：颜色或图片资源
	 */
	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
	}
}
