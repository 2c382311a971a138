/*
 * Cancel button of SendShiJingActivity's tip dialog. It ends editing through finishEditing(true),
 * then dismisses the dialog when it is not null.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.rk.android.weather.ui.view.CommonTipDialog;

class SendShiJingDialogCancelListener implements OnClickListener {
	final SendShiJingActivity activity;
	private final CommonTipDialog dialog;
	SendShiJingDialogCancelListener(SendShiJingActivity activity, CommonTipDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finishEditing(true);
		if(dialog != null) {
			dialog.dismiss();
		}
	}
}
