package com.rk.android.weather.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 阻尼下拉: a scroll view whose header image stretches when the content is pulled down at the
 * top, by half the finger travel, and springs back on release. The listener hears the stretch.
 */
public class DampView extends ScrollView implements ValueAnimator.AnimatorUpdateListener {
	private static final float DAMP = 0.5f;// 阻尼系数

	private ImageView imageView;
	private int imageHeight;// 图片原高度
	private int stretch;// 当前拉伸高度
	private float downY;
	private OnDampScrollListener listener;

	/**
	 * 拉伸变化监听
	 */
	public interface OnDampScrollListener {
		void onDampScroll(int scroll);
	}

	public DampView(Context context) {
		super(context);
	}

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DampView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setOnDampScrollListener(OnDampScrollListener listener) {
		this.listener = listener;
	}

	/**
	 * The down point is taken here, as the down event may go to a child.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Stretching happens only while the content is scrolled to its very top.
				if (imageView != null && getScrollY() == 0) {
					// The DAMP factor gives, for example, a 50 px stretch for a 100 px pull.
					int distance = (int) ((ev.getY() - downY) * DAMP);
					if (distance > 0) {
						setStretch(distance);
						// Consuming the move keeps the scroll view from scrolling while it
						// stretches.
						return true;
					}
					// Moving back above the down point drops the stretch to 0, and normal
					// scrolling resumes.
					if (stretch > 0) {
						setStretch(0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (stretch > 0) {
					// This springs back from the current stretch over 200 ms; each frame goes
					// through setStretch.
					ValueAnimator animator = ValueAnimator.ofInt(stretch, 0);
					animator.setDuration(200);
					animator.addUpdateListener(this);
					animator.start();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		setStretch((Integer) animation.getAnimatedValue());
	}

	private void setStretch(int value) {
		// The original height is read on the first stretch, before any change, and stays the base
		// from then on.
		if (imageHeight == 0) {
			imageHeight = imageView.getHeight();
		}
		stretch = value;
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = imageHeight + stretch;
		imageView.setLayoutParams(params);
		if (listener != null) {
			listener.onDampScroll(stretch);
		}
	}
}
