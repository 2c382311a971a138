/*
 * Runs a settings screen with two on/off rows and two numeric fields. Each row flips its checkbox,
 * stores the new state in WeatherSettings and then acts on it: the notification row cancels a
 * notification or calls WeatherService.checkVersion, and the step row starts or stops the step
 * service through the application. The weight and step-length fields are filled from a StepConfig
 * backed by the default SharedPreferences. A StepValueWatcher on each field parses, clamps and
 * stores every edit at once. The watchers are attached after the fields are filled, so the initial
 * values are not written back.
 */
package com.rk.android.weather.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.notification.NotificationHelper;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.WeatherService;
import com.rk.android.weather.step.StepConfig;

public class OtherSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView titleView;

	private CheckBox weatherNotificationCheck;
	private RelativeLayout weatherNotificationLayout;

	private CheckBox stepSwitchCheck;
	private RelativeLayout stepSwitchLayout;

	private EditText stepWeightInput; // 体重
	private EditText stepLengthInput; // 每次步长

	/**
	 * Held as fields because the inner watcher writes through stepConfig after initStepConfig has
	 * run.
	 */
	private SharedPreferences prefs;
	private StepConfig stepConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBarColor(R.drawable.title_bar);

		setContentView(R.layout.other_setting);

		setupGestureDetector(true);

		initViews();
		initValues();
	}

	private void initViews() {
		initTitleBar();

		weatherNotificationCheck = (CheckBox) findViewById(R.id.cbWeatherNotification);
		weatherNotificationLayout = (RelativeLayout) findViewById(R.id.rlWeatherNotification);
		weatherNotificationLayout.setOnClickListener(this);

		stepSwitchCheck = (CheckBox) findViewById(R.id.stepCB);
		stepSwitchLayout = (RelativeLayout) findViewById(R.id.rlStepSwitch);
		stepSwitchLayout.setOnClickListener(this);

		stepWeightInput = (EditText) findViewById(R.id.stepWeight);
		stepLengthInput = (EditText) findViewById(R.id.stepLength);

	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_other_setting));
	}

	/**
	 * The checkbox shows the inverse of the stored "off" flag, so a missing or false flag appears
	 * checked.
	 */
	private void initValues() {
		weatherNotificationCheck
				.setChecked(!WeatherSettings.isWeatherNotificationOff());
		stepSwitchCheck.setChecked(WeatherSettings.isStepEnable());

		// 体重/步长
		initStepConfig();
	}

	private void initStepConfig() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		stepConfig = new StepConfig(prefs);

		// The text is set before the watchers below are added, so filling the fields does not
		// trigger a save.
		stepWeightInput.setText(new StringBuilder(String.valueOf(stepConfig.getWeight())).toString());
		stepLengthInput.setText(new StringBuilder(String.valueOf(stepConfig.getStepLength())).toString());

		stepWeightInput.addTextChangedListener(new StepValueWatcher(
				stepWeightInput));
		stepLengthInput.addTextChangedListener(new StepValueWatcher(
				stepLengthInput));
	}

	/**
	 * The checkbox is toggled first, and its new state is stored and then read back to choose the
	 * action; off cancels the notification with the id used here, and on calls checkVersion.
	 */
	private void toggleWeatherNotification() {
		weatherNotificationCheck.toggle();
		WeatherSettings.setWeatherNotificationOff(!weatherNotificationCheck
				.isChecked());

		if (WeatherSettings.isWeatherNotificationOff()) { // 关闭 - 取消
			NotificationHelper.cancel(-100004);
		} else {
			WeatherService.checkVersion(this);
		}
	}

	/**
	 * Enabling calls initStep on the application; disabling unbinds from the step service before
	 * stopping it.
	 */
	public void toggleStepSwitch() {
		stepSwitchCheck.toggle();
		WeatherSettings
				.setStepEnable(stepSwitchCheck.isChecked());

		// 监听状态
		if (WeatherSettings.isStepEnable()) {
			RKApplication.instance.initStep();
		} else {
			RKApplication.instance.unbindStepService();
			RKApplication.instance.stopStepService();
		}
	}

	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onSwipeBack();
			break;

		case R.id.rlWeatherNotification:
			toggleWeatherNotification();
			break;

		case R.id.rlStepSwitch:
			toggleStepSwitch();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

	/**
	 * One watcher per field; it keeps its EditText so that afterTextChanged can branch on the
	 * field's id.
	 */
	class StepValueWatcher implements TextWatcher {

		private EditText editText;

		public StepValueWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Empty or whitespace-only text is ignored, so clearing a field keeps the last stored
			// value.
			if (TextUtils.isEmpty(editText.getText().toString().trim())) {
				return;
			}

			float value;
			try {
				// Text that does not parse, such as a lone ".", is ignored in the same way.
				value = Float.parseFloat(editText.getText().toString().trim());
			} catch (NumberFormatException e) {
				return;
			}

			// Every keystroke stores a value. Typing 150 stores 20 for "1" (clamped), then 20 for
			// "15", then 150. The clamped value is stored while the field keeps showing what was
			// typed.
			switch (editText.getId()) {

			case R.id.stepWeight: // 体重
				// Values are kept within 20..200: 15 becomes 20 and 250 becomes 200.
				if (value < 20) {
					value = 20;
				} else if (value > 200) {
					value = 200;
				}
				stepConfig.setWeight(value);
				break;

			case R.id.stepLength: // 每次步长
				// Any fractional part is truncated: 65.9 is stored as 65. Values are kept within
				// 10..200.
				int step = (int) value;

				// Range checks use the unrounded value: 9.5 becomes 10 and 200.5 becomes 200.
				if (value < 10) {
					step = 10;
				} else if (value > 200) {
					step = 200;
				}

				stepConfig.setStepLength(step);
				break;

			default:
				break;
			}
		}

	}

}
