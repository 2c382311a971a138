/*
 * Lets a logged-in user view and edit a health profile: birthday, height, three step lengths and
 * gender. onCreate builds the handler, binds the views, then loadUserInfo starts
 * HealthUserInfoTask with that handler, and fillUserInfo puts a returned HealthUserInfo into the
 * form. The birthday is chosen through DateChooseDialog; the save button validates the form and
 * starts SaveHealthInfoTask with the same handler, and onSaveSuccess shows a toast and closes the
 * screen. The MSG_ constants are message codes for this handler; loadUserInfo itself sends
 * MSG_CONNECTIVITY_FAILED.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.HealthUserInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.HealthUserInfoTask;
import com.rk.android.weather.task.SaveHealthInfoTask;
import com.rk.android.weather.ui.view.DateChooseDialog;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

    public static final int MSG_LOAD_SUCCESS = 10001;

    public static final int MSG_CONNECTIVITY_FAILED = 10002;

    public static final int MSG_SAVE_SUCCESS = 10003;

    public static final int MSG_SAVE_FAILED = 10004;

    private RelativeLayout backLayout;

    /**
     * loadUserInfo switches this title to a loading text and shows titleProgress; both fields are
     * package-visible rather than private.
     */
    TextView titleView;

    ProgressBar titleProgress;

    TextView birthdayView;

    private EditText heightEdit;

    private EditText walkStepEdit;

    private EditText slowStepEdit;

    private EditText fastStepEdit;

    private RadioButton manRadio;

    private RadioButton womanRadio;

    private Button saveButton;

    /**
     * Passed to both tasks and nulled in onDestroy; a task already started keeps the handler
     * object it was given.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created before any view wiring so the load task started in
        // loadUserInfo can post to it.
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.edit_user_info);
        setupGestureDetector(true);

        initHandler();
        findViews();
        loadUserInfo();
    }

    private void findViews() {
        initTitleBar();

        manRadio = (RadioButton) findViewById(R.id.rbMan);
        // Man is checked by default, matching what fillUserInfo picks for an empty gender.
        manRadio.setChecked(true);
        womanRadio = (RadioButton) findViewById(R.id.rbWoman);
        womanRadio.setChecked(false);

        heightEdit = (EditText) findViewById(R.id.etHeight);
        walkStepEdit = (EditText) findViewById(R.id.etWalkStep);
        slowStepEdit = (EditText) findViewById(R.id.etSlowStep);
        fastStepEdit = (EditText) findViewById(R.id.etFastStep);

        birthdayView = (TextView) findViewById(R.id.tvBirthday);
        birthdayView.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.str_user_info));

        titleProgress = (ProgressBar) findViewById(R.id.titleProgress);
        titleProgress.setVisibility(View.GONE);
    }

    private void initHandler() {
        handler = new UserInfoHandler(this);
    }

    /**
     * Does nothing when not logged in, leaving the form defaults. Without network it shows a toast
     * and also posts MSG_CONNECTIVITY_FAILED, skipped once the handler is null; otherwise it
     * starts the load task on the shared executor and shows the loading title and progress bar.
     */
    private void loadUserInfo() {
        if (LoginUtil.isLoggedIn()) {
            if (!NetworkUtils.isNetworkAvailableInApp()) {
                ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
                if (handler != null) {
                    Message message = new Message();
                    message.what = EditUserInfoActivity.MSG_CONNECTIVITY_FAILED;
                    handler.sendMessage(message);
                }
            } else {
                HealthUserInfoTask authTask = new HealthUserInfoTask(this, false, handler);
                authTask.executeOnExecutor(RKApplication.executor);

                titleView.setText(getString(R.string.str_loading_data));
                titleProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null userInfo leaves the form unchanged. An empty birthday keeps the current text, while
     * the four numeric fields are always overwritten. Gender is compared with the literal 男: that
     * value or an empty string checks man, any other value checks woman.
     */
    void fillUserInfo(HealthUserInfo userInfo) {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getBirthday())) {
                birthdayView.setText(userInfo.getBirthday());
            }

            heightEdit.setText(String.valueOf(userInfo.getHeight()));
            walkStepEdit.setText(String.valueOf(userInfo.getWalkStep()));
            slowStepEdit.setText(String.valueOf(userInfo.getRunSlowStep()));
            fastStepEdit.setText(String.valueOf(userInfo.getRunFastStep()));
            String gender = userInfo.getGender();
            if (TextUtils.isEmpty(gender) || gender.equals("男")) {
                manRadio.setChecked(true);
                womanRadio.setChecked(false);
            } else {
                womanRadio.setChecked(true);
                manRadio.setChecked(false);
            }
        }
    }

    private void showBirthdayDialog() {
        // The dialog opens on the current birthday text; its confirm and cancel buttons get
        // listeners bound to this activity and the dialog.
        DateChooseDialog tipDialog = new DateChooseDialog(EditUserInfoActivity.this, birthdayView.getText().toString());
        tipDialog.show();
        tipDialog.setCancelable(true);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.findViewById(R.id.btnSure).setOnClickListener(new EditUserInfoConfirmClickListener(this, tipDialog));

        tipDialog.findViewById(R.id.btnCancel).setOnClickListener(new EditUserInfoCancelClickListener(this, tipDialog));
    }

    private void saveUserInfo() {
        String birthday = birthdayView.getText().toString();
        float height = 0.0f;
        float walkStep = 0.0f;
        float slowStep = 0.0f;
        float fastStep = 0.0f;
        // The four fields are parsed in order inside one try, so the first failure stops the rest;
        // for example height 170 and walk step abc leave walkStep, slowStep and fastStep at 0, and
        // the form is rejected.
        try {
            height = Float.parseFloat(heightEdit.getText().toString());
            walkStep = Float.parseFloat(walkStepEdit.getText().toString());
            slowStep = Float.parseFloat(slowStepEdit.getText().toString());
            fastStep = Float.parseFloat(fastStepEdit.getText().toString());
        } catch (Exception e) {
            // unparsable input leaves a zero value, which is rejected below
        }
        // A zero in any field counts as missing, so a typed 0 is refused just like an empty or
        // unparsable entry.
        if (TextUtils.isEmpty(birthday) || height == 0 || walkStep == 0 || slowStep == 0 || fastStep == 0) {
            ToastUtils.showToast(getString(R.string.str_user_info_null), false);
        } else {
            if (!NetworkUtils.isNetworkAvailableInApp()) {
                ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
            } else {
                // Gender is sent as the literal 男 or 女 taken from the radio state, and the user
                // name comes from WeatherSettings.
                SaveHealthInfoTask authTask = new SaveHealthInfoTask(this, false, new HealthUserInfo(WeatherSettings.getUserName(), birthday, manRadio.isChecked() ? "男" : "女", height, walkStep, fastStep, slowStep), handler);
                authTask.executeOnExecutor(RKApplication.executor);
            }
        }
    }

    /**
     * Closes through onSwipeBack after the toast, so the exit animation matches the Back key.
     */
    final void onSaveSuccess() {
        ToastUtils.showToast(getString(R.string.str_save_success), true);
        onSwipeBack();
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
            case R.id.tvBirthday:
                showBirthdayDialog();
                break;
            case R.id.btnSave:
                saveUserInfo();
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
        handler = null;
    }
}
