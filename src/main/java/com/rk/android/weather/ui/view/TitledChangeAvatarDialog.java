/*
 * Reuses the change_avatar_tip layout in MyDialogStyle and overwrites its dialog_title text in
 * onCreate. The title can only be replaced after setContentView has inflated the layout, so the
 * order in onCreate matters.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.rk.android.weather.R;

public class TitledChangeAvatarDialog extends Dialog {

    private TextView titleView;

    public TitledChangeAvatarDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_avatar_tip);
        titleView = (TextView) findViewById(R.id.dialog_title);
        titleView.setText("更换封面");
    }
}
