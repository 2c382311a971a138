/*
 * A TextView subclass with no behaviour of its own; its three constructors pass their arguments
 * straight through, so XML attributes and styles apply unchanged.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Base TextView of the project's text views (EmoticonsTextView).
 */
public class HandyTextView extends TextView {

	public HandyTextView(Context context) {
		super(context);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
