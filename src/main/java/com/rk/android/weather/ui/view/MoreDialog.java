package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.rk.android.weather.R;

/**
 * <I>更多操作</I>: the photo menu (btnSave, btnInform, btnCancel) across the bottom of the screen;
 * the caller binds the buttons after show().
 */
public class MoreDialog extends Dialog {

	public MoreDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_operate);
		// Bottom gravity with a match-parent width makes the menu a full-width strip along the
		// screen's bottom edge.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
