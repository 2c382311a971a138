/*
 * Drives a two-step password recovery screen: the user enters a phone number and requests a
 * six-digit code, which is generated on the device and handed to SendResetCodeTask; typing the
 * matching code swaps in the new-password form, whose value goes to ResetPasswordTask. One Handler
 * ties the flow together: both tasks receive it, and the countdown posts a tick to it every
 * second. The package-visible methods onCodeSent, onCodeSendFailed, onCountdownTick and
 * onResetSuccess update the send button or close the screen. The fields verificationCode and
 * countdownSeconds carry state between steps, and a code of 0 means no code is currently valid.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.ResetPasswordTask;
import com.rk.android.weather.task.SendResetCodeTask;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.security.SecureRandom;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleView;

    private LinearLayout verifyLayout;
    private LinearLayout resetLayout;

    private EditText userNameEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private EditText verificationCodeEdit;

    private Button sendCodeButton;
    private Button nextButton;
    private Button resetButton;

    /**
     * Seconds left before the send button is re-enabled. It starts at 600 and resetSendButton
     * restores it to 600.
     */
    private int countdownSeconds = 600;
    /**
     * The code most recently sent. It is 0 whenever no code is valid: at start, after a failed
     * send, and after the countdown expires.
     */
    private int verificationCode = 0;

    /**
     * Set to null in onDestroy so that scheduleCountdownTick stops posting new ticks.
     */
    private Handler handler;

    /**
     * Message codes handed around with the handler. The tick code is private because only this
     * class posts it.
     */
    public static final int MSG_CODE_SENT = 10002;
    public static final int MSG_CODE_FAILED = 10003;
    public static final int MSG_RESET_DONE = 10004;

    private static final int MSG_COUNTDOWN_TICK = 10001;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.find_pwd);
        setupGestureDetector(true);
        // The handler is created before the views. findViews must run before initData, which
        // writes into userNameEdit.
        initHandler();
        findViews();
        initData();
    }

    private void findViews() {
        initTitleBar();
        verifyLayout = (LinearLayout) findViewById(R.id.llVerifyLayout);
        resetLayout = (LinearLayout) findViewById(R.id.llResetLayout);
        userNameEdit = (EditText) findViewById(R.id.etUserName);
        verificationCodeEdit = (EditText) findViewById(R.id.etVerificationCode);
        newPasswordEdit = (EditText) findViewById(R.id.etNewPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.etConfirmNewPassword);
        sendCodeButton = (Button) findViewById(R.id.btnSendCode);
        sendCodeButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.str_find_pwd));
    }

    private void initHandler() {
        handler = new FindPasswordHandler(this);
    }

    private void initData() {
        // Prefills the phone number saved by an earlier sendCode call.
        if (!TextUtils.isEmpty(WeatherSettings.getUserName())) {
            userNameEdit.setText(WeatherSettings.getUserName());
        }
        showVerifyStep();
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        final String userName = userNameEdit.getText().toString();
        // The code is sent only for a non-empty number that LoginUtil accepts as a phone number.
        // Otherwise a tip toast is shown.
        if (!TextUtils.isEmpty(userName) && LoginUtil.isPhoneValid(userName)) {
            if (!NetworkUtils.isNetworkAvailableInApp()) {
                ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
            } else {
                // The number is saved before sending, and ResetPasswordTask is later given only
                // the password.
                WeatherSettings.setUserName(userName);
                // The button is disabled at once so a second tap cannot start another send.
                // onCodeSent or onCodeSendFailed later decides its state.
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText(getString(R.string.str_sending_verification_code));
                sendCodeButton.setTextColor(getResources().getColor(R.color.ji_pai_font_color2));
                // The result always has six digits: nextDouble is in [0,1), so the product lies in
                // [100000, 1000000) and truncation gives 100000 to 999999. For example, 0.5 gives
                // 5.5 * 100000 = 550000.
                verificationCode = (int) ((new SecureRandom().nextDouble() * 9.0 + 1.0) * 100000.0);
                new SendResetCodeTask(this, false, userName, verificationCode, handler)
                        .executeOnExecutor(RKApplication.executor);
            }
        } else {
            ToastUtils.showToast(getString(R.string.str_register_tip2), false);
        }
    }

    /**
     * 校验验证码
     */
    private void verifyCode() {
        final String userName = userNameEdit.getText().toString();
        final String code = verificationCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(code)) {
            // The length check matches the six-digit range produced in sendCode.
            if (code.length() != 6) {
                ToastUtils.showToast(getString(R.string.str_register_tip6), false);
            } else {
                // 0 表示当前没有有效的验证码
                if (verificationCode == 0 || Integer.parseInt(code) != verificationCode) {
                    ToastUtils.showToast(getString(R.string.str_register_tip3), false);
                } else {
                    // The code is checked only on the device, against verificationCode. Nothing is
                    // sent to the network at this step.
                    showResetStep();
                }
            }
        } else {
            ToastUtils.showToast(getString(R.string.str_phone_tip), false);
        }
    }


    /**
     * 重置密码
     */
    private void resetPassword() {
        final String password = newPasswordEdit.getText().toString();
        final String passwordConfirm = confirmPasswordEdit.getText().toString();
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordConfirm)) {
            // The new password must be 6 to 16 characters long, both ends inclusive.
            if (password.length() >= 6 && password.length() <= 16) {
                if (!password.equals(passwordConfirm)) {
                    ToastUtils.showToast(getString(R.string.str_change_tip3), false);
                } else {
                    if (!NetworkUtils.isNetworkAvailableInApp()) {
                        ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
                    } else {
                        // The handler is passed to the task together with the new password.
                        new ResetPasswordTask(this, true,password, handler)
                                .executeOnExecutor(RKApplication.executor);
                    }
                }
            } else {
                ToastUtils.showToast(getString(R.string.str_register_tip8), false);
            }
        } else {
            ToastUtils.showToast(getString(R.string.str_change_tip1), false);
        }
    }

    /**
     * 验证码已发送，开始倒计时
     */
    final void onCodeSent() {
        sendCodeButton.setEnabled(false);
        // The first label shows the full count, 600, before the first tick.
        sendCodeButton.setText(String.format(getString(R.string.str_send_verification_code1), countdownSeconds));
        sendCodeButton.setTextColor(getResources().getColor(R.color.ji_pai_font_color2));
        // This starts a chain of ticks one second apart.
        scheduleCountdownTick();
    }

    /**
     * 密码重置成功
     */
    final void onResetSuccess() {
        ToastUtils.showToast(getString(R.string.str_reset_success), true);
        // A successful reset closes the screen with the same slide-out used by the back button.
        onSwipeBack();
    }

    /**
     * 验证码发送失败
     */
    final void onCodeSendFailed() {
        // This re-enables sending and clears verificationCode, so a code from the failed request
        // can never pass verifyCode.
        resetSendButton();
    }

    /**
     * 倒计时
     */
    final void onCountdownTick() {
        // Each tick takes one second off while more than 1 remains. On the tick where the count is
        // 1 the button is reset instead of showing 0. Starting from 600, the label counts 600 down
        // to 1, then returns to its normal text.
        if (countdownSeconds > 1) {
            countdownSeconds--;
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(String.format(getString(R.string.str_send_verification_code1), countdownSeconds));
            sendCodeButton.setTextColor(getResources().getColor(R.color.ji_pai_font_color2));
            scheduleCountdownTick();
        } else {
            resetSendButton();
        }
    }

    /**
     * 重置验证码发送按钮
     */
    private void resetSendButton() {
        countdownSeconds = 600;
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(getString(R.string.str_send_verification_code));
        sendCodeButton.setTextColor(getResources().getColor(R.color.login_normal));
        // Clearing the code here means a code becomes useless once its countdown ends or its send
        // fails.
        verificationCode = 0;
    }

    /**
     * 安排下一次tick
     */
    private void scheduleCountdownTick() {
        // After onDestroy the handler is null, so no further tick is queued and the chain ends.
        if (handler != null) {
            final Message message = new Message();
            message.what = MSG_COUNTDOWN_TICK;
            // Each tick arrives one second later as a MSG_COUNTDOWN_TICK message.
            handler.sendMessageDelayed(message, 1000);
        }
    }

    private void showVerifyStep() {
        resetLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.VISIBLE);
    }

    private void showResetStep() {
        verifyLayout.setVisibility(View.GONE);
        // The reset form fades in as the verify form is hidden.
        resetLayout.setAnimation(
                AnimationUtils.loadAnimation(this, R.anim.fade_in));
        resetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
            case R.id.btnSendCode:
                sendCode();
                break;
            case R.id.btnNext:
                verifyCode();
                break;
            case R.id.btnReset:
                resetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the title-bar back button and the swipe
        // gesture, so the exit animation always matches.
        onSwipeBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }
}
