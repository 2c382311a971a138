/*
 * Shows a notification dialog whose content comes entirely from the inform layout, in the app's
 * shared dialog style.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rk.android.weather.R;

/**
 * <I>通知</I>
 * 
 */
public class InformDialog extends Dialog {
	public InformDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inform);
	}
}
