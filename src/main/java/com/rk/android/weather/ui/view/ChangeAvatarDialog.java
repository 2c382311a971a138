/*
 * Dialog in MyDialogStyle that shows the change_avatar_tip layout and adds no behaviour of its
 * own. Its content exists only once onCreate has run.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rk.android.weather.R;

public class ChangeAvatarDialog extends Dialog {

    public ChangeAvatarDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_avatar_tip);
    }
}
