/*
 * Runs phone-number sign-up. When asked for a code, the screen makes a six-digit number itself and
 * hands it, with the phone number, to SendSignupCodeTask. While the button counts down, a message
 * with what COUNT_DOWN_MSG is posted to countDownHandler every second, and the button shows the
 * seconds left until resetSendButton restores it and clears the code. submitRegistration checks
 * every field locally, including the typed code against the stored number, before RegisterTask
 * runs. On success the Register is posted to LoginActivity's handler and the screen closes.
 * startCountDown, onCountDownTick, onCountDownFinished and onRegisterSuccess are not called inside
 * this class.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.task.RegisterTask;
import com.rk.android.weather.task.SendSignupCodeTask;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.security.SecureRandom;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	// views
	private RelativeLayout titleBackLayout;
	private TextView titleView;
	private EditText userNameEdit;
	private EditText verificationCodeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private EditText nickNameEdit;
	private Button sendCodeButton;
	private Button registerButton;
	private CheckBox tipCheckBox;
	private  LinearLayout registerTipLayout;

    /**
     * Seconds shown on the send button; resetSendButton puts it back to 600.
     */
    private int countDownSeconds = 600;

	/** 验证码 **/
	private int verificationCode = 0;
	/**
	 * Created in onCreate, given to both tasks, and set to null in onDestroy;
	 * scheduleCountDownTick posts nothing once it is null.
	 */
	private Handler countDownHandler;

	private Register register;

	public static final int REQUEST_CODE_SEND_CODE = 10002;
	public static final int REQUEST_CODE_REGISTER = 10003;
	public static final int REQUEST_CODE_TIP = 10004;
	/**
	 * The what value of each count-down tick; onRegisterSuccess also uses it for the message sent
	 * to LoginActivity's handler.
	 */
	private static final int COUNT_DOWN_MSG = 10001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.register);
		setupGestureDetector(true);
        // The handler must exist before any task or tick can use it.
        initCountDownHandler();
		bindViews();
	}

	private void bindViews() {
		bindTitle();
        userNameEdit = (EditText) findViewById(R.id.etUserName);
        verificationCodeEdit = (EditText) findViewById(R.id.etVerificationCode);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.etConfirmPassword);
        nickNameEdit = (EditText) findViewById(R.id.etNickName);
        tipCheckBox = (CheckBox) findViewById(R.id.cbRegisterTip);

        sendCodeButton = (Button) findViewById(R.id.btnSendCode);
        sendCodeButton.setOnClickListener(this);
        registerButton = (Button) findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);
        registerTipLayout = (LinearLayout)findViewById(R.id.llRegisterTip);
        registerTipLayout.setOnClickListener(this);

	}

	private void bindTitle() {
		titleBackLayout = (RelativeLayout) findViewById(R.id.rlBack);
		titleBackLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_register));
	}

	private void initCountDownHandler() {
        countDownHandler = new RegisterActivityHandler(this);
	}

	private void sendVerificationCode() {
		String userName = userNameEdit.getText().toString();
		// The phone number must be non-empty and pass LoginUtil.isPhoneValid before the network is
		// even checked.
		if (TextUtils.isEmpty(userName) || !LoginUtil.isPhoneValid(userName)) {
			ToastUtils.showToast(getString(R.string.str_register_tip2),false);
			return;
		}
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(getString(R.string.str_connectivity_failed),false);
		} else {
			// The button is disabled before the task starts, so repeated taps cannot start a
			// second send.
			sendCodeButton.setEnabled(false);
			sendCodeButton.setText(getString(R.string.str_sending_verification_code));
			sendCodeButton.setTextColor(getResources().getColor(R.color.ji_pai_font_color2));
			// 六位数验证码
			double temp = (new SecureRandom().nextDouble() * 9 + 1) * 100000;
			verificationCode = (int) temp;
			new SendSignupCodeTask(this, false, userName, verificationCode, countDownHandler).executeOnExecutor(RKApplication.executor);
		}
	}

	/**
	 * Shows the full count right away, and the first tick comes one second later.
	 */
	final void startCountDown() {
		sendCodeButton.setEnabled(false);
		String seconds = String.format(getString(R.string.str_send_verification_code1), countDownSeconds);
		sendCodeButton.setText(seconds);
		sendCodeButton.setTextColor(getResources().getColor(R.color.ji_pai_font_color2));
		scheduleCountDownTick();
	}

	/**
	 * Same reset as when the ticks run out.
	 */
	final void onCountDownFinished() {
		resetSendButton();
	}

	/**
	 * 注册
	 */
	private void submitRegistration() {
		// 检查验证码是否正确
        String userName = userNameEdit.getText().toString();
		String code = verificationCodeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		String nickName = nickNameEdit.getText().toString();
		// Checks run in this order: empty fields, phone format, password length 6 to 16, password
		// match, nickname up to 15 chars, six-char code, code value, terms checkbox, network. Only
		// the first failure shows a toast.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword) || TextUtils.isEmpty(nickName)) {
			ToastUtils.showToast(getString(R.string.str_register_tip1),false);
		} else if (!LoginUtil.isPhoneValid(userName)) {
			ToastUtils.showToast(getString(R.string.str_register_tip2),false);
		} else if (password.length() < 6 || password.length() > 16) {
			ToastUtils.showToast(getString(R.string.str_register_tip8),false);
		} else if (!password.equals(confirmPassword)) {
			ToastUtils.showToast(getString(R.string.str_register_tip4),false);
		} else if (nickName.length() > 15) {
			ToastUtils.showToast(getString(R.string.str_nick_name_long),false);
		} else if (code.length() != 6) {
			ToastUtils.showToast(getString(R.string.str_register_tip6),false);
		} else if (verificationCode == 0 || Integer.parseInt(code) != verificationCode) {
			ToastUtils.showToast(getString(R.string.str_register_tip3),false);
		} else if (!tipCheckBox.isChecked()) {
			ToastUtils.showToast(getString(R.string.str_register_tip5),false);
		} else if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(getString(R.string.str_connectivity_failed),false);
		} else {
			// register a user
			register = new Register(userName, password, nickName);
			new RegisterTask(this, true, register, countDownHandler).executeOnExecutor(RKApplication.executor);
        }
	}

	/**
	 * Tapping the tip row toggles the checkbox, so the row acts as a bigger touch target.
	 */
	private void toggleTipCheck() {
        tipCheckBox.toggle();
	}

	final void onRegisterSuccess() {
        ToastUtils.showToast(getString(R.string.str_register_success), true);
		// The Register is sent only if LoginActivity has a live instance with a handler; the
		// screen closes either way.
		if (LoginActivity.instance != null && LoginActivity.instance.getHandler() != null) {
			Message msg = new Message();
			msg.what = COUNT_DOWN_MSG;
			msg.obj = register;
			LoginActivity.instance.getHandler().sendMessage(msg);
		}
		onSwipeBack();
	}

	final void onCountDownTick() {
		// Starting from 600, each tick counts down by one, updates the label and posts the next
		// tick, so the label goes from 599 to 1. The tick that finds 1 resets the button instead.
		if (countDownSeconds > 1) {
			--countDownSeconds;
			sendCodeButton.setEnabled(false);
			String seconds1 = String.format(getString(R.string.str_send_verification_code1), countDownSeconds);
			sendCodeButton.setText(seconds1);
			sendCodeButton.setTextColor(getResources().getColor(R.color.ji_pai_font_color2));
			scheduleCountDownTick();
		} else {
			resetSendButton();
		}
	}

	private void resetSendButton() {
        // The code is zeroed here as well, so a code typed after the count-down has ended is
        // rejected.
        countDownSeconds = 600;
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText(getString(R.string.str_send_verification_code));
		sendCodeButton.setTextColor(getResources().getColor(R.color.login_normal));
		verificationCode = 0;
	}

	private void scheduleCountDownTick() {
        if (countDownHandler != null) {
            Message msg = new Message();
            msg.what = COUNT_DOWN_MSG;
            // A new Message is posted for each tick, one second later.
            countDownHandler.sendMessageDelayed(msg, 1000);
        }
	}

	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlBack:
			onSwipeBack();
			break;

		case R.id.btnSendCode:
			sendVerificationCode();
			break;
		case R.id.btnRegister:
			submitRegistration();
			break;
		case R.id.llRegisterTip:
			toggleTipCheck();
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
        // With the field null, a later scheduleCountDownTick call posts nothing.
        countDownHandler = null;
    }
}
