/*
 * Dialog in MyDialogStyle with a single text field. Once onCreate has inflated change_sm, the
 * field is read back as a float through getSmValue.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.rk.android.weather.R;

public class ChangeSmDialog extends Dialog {

    private EditText smEdit;

    public ChangeSmDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_sm);

        initViews();

        initListeners();
    }

    private void initViews() {
        smEdit = (EditText) findViewById(R.id.etSm);
    }

    private void initListeners() { }

    /**
     * Returns 0 for empty text or text that Float.parseFloat rejects, so a typed 0 and bad input
     * look the same; e.g. "2.5" gives 2.5f and "abc" gives 0. Call only after onCreate, since
     * smEdit is null before then.
     */
    public float getSmValue() {
        float sm = 0;
        String smStr = smEdit.getText().toString();
        if (!TextUtils.isEmpty(smStr)) {
            try {
                sm = Float.parseFloat(smStr);
            } catch (Exception e) { }
        }

        return sm;
    }
}
