/*
 * Collects free-text feedback and submits it with FeedbackTask on the shared executor, passing the
 * handler built in onCreate. Submission is refused with a toast when the text is empty or the
 * network is unavailable; Back and the swipe gesture both close the screen with the right_out
 * animation.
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
import com.rk.android.weather.task.FeedbackTask;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for this activity's handler.
     */
    public static final int MSG_SUBMIT_SUCCESS = 10001;

    private RelativeLayout backLayout;

    private TextView titleView;

    private EditText feedbackEdit;

    private Button submitButton;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.feedback);
        setupGestureDetector(true);

        initHandler();
        findViews();
    }

    private void findViews() {
        initTitleBar();

        feedbackEdit = (EditText) findViewById(R.id.etFeedback);

        submitButton = (Button) findViewById(R.id.btnFeedback);
        submitButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.str_feedback));
    }

    private void initHandler() {
        handler = new FeedbackHandler(this);
    }

    /**
     * The empty check uses the raw text, while trim() is applied only to the copy passed to the
     * task.
     */
    private void submitFeedback() {
        String feedback = feedbackEdit.getText().toString();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.showToast(getString(R.string.str_feedback_tip), false);
        } else {
            if (!NetworkUtils.isNetworkAvailableInApp()) {
                ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
            } else {
                // The task receives the handler object itself, so clearing the field in onDestroy
                // does not reach a task already running.
                FeedbackTask authTask = new FeedbackTask(this, true, feedback.trim(), handler);
                authTask.executeOnExecutor(RKApplication.executor);
            }
        }
    }

    @Override
    public void onSwipeBack() {
        finish();
        // Called right after finish so the closing uses right_out instead of the default
        // animation.
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
            case R.id.btnFeedback:
                submitFeedback();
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
