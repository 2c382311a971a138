/*
 * Handles the confirm button of the date dialog on the user-info edit screen: it closes the
 * dialog, then copies the dialog's chosen date into the activity's birthday text view.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.DateChooseDialog;

class EditUserInfoConfirmClickListener implements View.OnClickListener {

    final EditUserInfoActivity activity;

    private final DateChooseDialog dialog;

    EditUserInfoConfirmClickListener(EditUserInfoActivity activity, DateChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The date is read after dismiss(), so the dialog object must still report its selection
        // once it is closed.
        this.activity.birthdayView.setText(dialog.getDate());
    }
}
