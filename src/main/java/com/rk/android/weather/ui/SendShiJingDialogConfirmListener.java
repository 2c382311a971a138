/*
 * Confirm button of SendShiJingActivity's tip dialog. It saves the draft through the activity,
 * then closes the dialog, skipping the dismiss when the dialog is null.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.rk.android.weather.ui.view.CommonTipDialog;

class SendShiJingDialogConfirmListener implements OnClickListener {
	final SendShiJingActivity activity;
	private final CommonTipDialog dialog;
	SendShiJingDialogConfirmListener(SendShiJingActivity activity, CommonTipDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.saveDraft();
		if(dialog != null) {
			dialog.dismiss();
		}
	}

}
