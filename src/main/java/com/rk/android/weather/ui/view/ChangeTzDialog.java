/*
 * Dialog in MyDialogStyle with a single text field. Once onCreate has inflated change_tz, the
 * field is read back as a float through getTzValue.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.rk.android.weather.R;

public class ChangeTzDialog extends Dialog {

    private EditText tzEdit;

    public ChangeTzDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_tz);

        initViews();

        initListeners();
    }

    private void initViews() {
        tzEdit = (EditText) findViewById(R.id.etTz);
    }

    private void initListeners() { }

    /**
     * Returns 0 for empty text or text that Float.parseFloat rejects, so a typed 0 and bad input
     * look the same; e.g. "-3.5" gives -3.5f and "x" gives 0. Call only after onCreate, since
     * tzEdit is null before then.
     */
    public float getTzValue() {
        float tz = 0;
        String tzStr = tzEdit.getText().toString();
        if (!TextUtils.isEmpty(tzStr)) {
            try {
                tz = Float.parseFloat(tzStr);
            } catch (Exception e) { }
        }

        return tz;
    }
}
