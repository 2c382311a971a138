/*
 * Change-password screen built on BaseActivity, with swipe back on and a tinted title bar. Confirm
 * checks the three fields in a fixed order and shows a toast at the first failing check; only when
 * all pass does it run a ChangeSettingTask on the app executor with a ChangePwdHandler.
 * onChangeSuccess shows a toast and leaves through onSwipeBack, which is also used by the back key
 * and the back title button.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.ChangeSettingTask;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CHANGE_PASSWORD = 10001;

    private Button confirmButton;

    private EditText oldPasswordEdit;

    private EditText newPasswordEdit;

    private EditText confirmPasswordEdit;

    private RelativeLayout backLayout;

    private TextView titleView;

    /**
     * A separate field from BaseActivity's private handler; it is given to the change task.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);

        setContentView(R.layout.change_password);

        // Called after setContentView because setupGestureDetector looks up the main layout view.
        setupGestureDetector(true);
        initHandler();
        initViews();
    }

    private void initViews() {
        initTitleBar();
        oldPasswordEdit = (EditText) findViewById(R.id.etOldPassword);
        newPasswordEdit = (EditText) findViewById(R.id.etNewPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.etConfirmNewPassword);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.str_change_password));
    }

    private void initHandler() {
        handler = new ChangePwdHandler(this);
    }

    private void submitChange() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // The checks run in this order: all filled, old password matches the stored one, new
        // length, confirmation matches, new differs from old, network available. The first one
        // that fails shows its toast and returns.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast(getString(R.string.str_change_tip1), false);
            return;
        }
        if (!oldPassword.equals(WeatherSettings.getPassword())) {
            ToastUtils.showToast(getString(R.string.str_change_tip2), false);
            return;
        }
        // Length must be 6 to 16 characters inclusive: 5 or 17 is rejected, 6 and 16 pass.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            ToastUtils.showToast(getString(R.string.str_register_tip8), false);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showToast(getString(R.string.str_change_tip3), false);
            return;
        }
        if (newPassword.equals(oldPassword)) {
            ToastUtils.showToast(getString(R.string.str_change_tip4), false);
            return;
        }
        // The network check comes last, so input errors are reported even when offline.
        if (!NetworkUtils.isNetworkAvailableInApp()) {
            ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
            return;
        }
        // The true flag and both passwords go to the task along with this screen's handler.
        ChangeSettingTask changeSettingTask = new ChangeSettingTask(this, true, oldPassword, newPassword, handler);
        changeSettingTask.executeOnExecutor(RKApplication.executor, new Void[0]);
    }

    final void onChangeSuccess() {
        ToastUtils.showToast(getString(R.string.str_change_success), true);
        // Leaves through the same path as the back button, including the slide-out animation.
        onSwipeBack();
    }

    @Override
    public void onSwipeBack() {
        // The closing animation slides this screen out to the right.
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                submitChange();
                break;
            case R.id.rlBack:
                onSwipeBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onSwipeBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the base class teardown so this screen's handler reference is dropped once
        // the activity is destroyed.
        handler = null;
    }
}
