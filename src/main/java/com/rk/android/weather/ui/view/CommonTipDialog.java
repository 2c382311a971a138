/*
 * A themed tip dialog showing a message, a confirm button and an optional cancel button. Texts
 * come from the four-argument constructor and are applied in onCreate once the layout is set.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rk.android.weather.R;

public class CommonTipDialog extends Dialog {
    private String message;
    private String sureText;
    private String cancelText;
    private TextView messageView;
    private Button sureButton;
    private Button cancelButton;

    /**
     * Used alone, this constructor leaves all three texts null, so the message and confirm button
     * start out blank.
     */
    public CommonTipDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public CommonTipDialog(Context context, String message, String sureText, String cancelText) {
        this(context);
        this.message = message;
        this.sureText = sureText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tip);
        setupViews();
        bindData();
    }

    private void setupViews() {
        messageView = (TextView) findViewById(R.id.tvMsgTip);
        sureButton = (Button) findViewById(R.id.btnSure);
        cancelButton = (Button) findViewById(R.id.btnCancel);
    }

    private void bindData() {
        messageView.setText(message);
        sureButton.setText(sureText);

        // A null or empty cancel text hides the cancel button, leaving a single-button notice.
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
        }
    }
}
