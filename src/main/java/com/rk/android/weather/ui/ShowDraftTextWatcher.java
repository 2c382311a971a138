/*
 * Updates ShowDraftActivity's character counter after each change to the content field. Only
 * afterTextChanged acts: deleting one of 10 characters shows 9.
 */
package com.rk.android.weather.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ShowDraftTextWatcher implements TextWatcher {
    final ShowDraftActivity activity;

    ShowDraftTextWatcher(ShowDraftActivity activity) {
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
        activity.countView.setText(String.valueOf(activity.contentEdit.length()));
    }
}
