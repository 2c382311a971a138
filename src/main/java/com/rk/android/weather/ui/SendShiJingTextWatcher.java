/*
 * Keeps SendShiJingActivity's character counter in step with the content field. After each edit
 * the counter shows the field's current length, so 12 characters show "12".
 */
package com.rk.android.weather.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SendShiJingTextWatcher implements TextWatcher {
	final SendShiJingActivity activity;
	SendShiJingTextWatcher(SendShiJingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		this.activity.countView.setText(String.valueOf(this.activity.contentEdit.length()));
	}
}
