/*
 * Shows a photo operation dialog whose content comes entirely from the photo_operate layout, in
 * the app's shared dialog style.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rk.android.weather.R;

/**
 * <I>图片操作</I>
 * 
 */
public class PhotoOperateDialog extends Dialog {
	public PhotoOperateDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_operate);
	}
}
