/*
 * Builds a list footer with a tip text that, when tapped, sends a message with a chosen what code
 * to a given handler through FooterClickListener. An optional bottom view is shown or hidden at
 * construction, and the tip's text and colour can be changed afterwards.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.android.weather.R;

/**
 * 列表加载更多尾部
 * 
 */
public class LoadMoreFooter extends LinearLayout {
	/**
	 * Package-private so FooterClickListener can read the target handler and message code.
	 */
	Handler handler;
	int what;
	
	private Activity activity;
	private TextView tipText;
	private View bottomView;
	
	public LoadMoreFooter(Context context) {
		super(context);
	}
	
	/**
	 * @param context
	 * @param handler
	 * @param what 点击事件处理
	 * @param showBottom
	 */
	public LoadMoreFooter(Activity context, Handler handler, int what, boolean showBottom) {
		// The view uses the application context while the Activity is kept for inflating the
		// layout; the three-argument constructor passes false for showBottom.
		this(context.getApplicationContext());
		
		this.activity = context;
		this.handler = handler;
		this.what = what;
		
		initViews(showBottom);
	}
	
	/**
	 * @param context
	 * @param handler
	 * @param what 点击事件处理
	 */
	public LoadMoreFooter(Activity context, Handler handler, int what) {
		this(context, handler, what, false);
	}
	
	/** 初始化子视图对象 */
	private void initViews(boolean showBottom) {
		View parentView = LayoutInflater.from(activity).inflate(R.layout.load_more_footer, this, true);
		
		tipText = (TextView) parentView.findViewById(R.id.tvTip);
		tipText.setOnClickListener(new FooterClickListener(this));
		
		bottomView = parentView.findViewById(R.id.bottomView);
		if (showBottom) {
			bottomView.setVisibility(View.VISIBLE);
		} else {
			bottomView.setVisibility(View.GONE);
		}
	}
	
	/** 设置提示文字 */
	public void setTip(String tip) {
		// A null or empty tip is ignored, leaving the layout's text in place.
		if (!TextUtils.isEmpty(tip)) {
			tipText.setText(tip);
		}
	}
	
	/** 设置提示文字颜色 */
	public void setTipColor(int textColor) {
		tipText.setTextColor(textColor);
	}
}
