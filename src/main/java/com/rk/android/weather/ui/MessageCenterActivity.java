/*
 * Message center screen whose entries each open one message list. Taps on the four entries are
 * routed through onClick to startActivityFor, which reuses a screen that is already on top and
 * slides it in from the right. The title-bar back button, a swipe and the back key all go through
 * onSwipeBack, which closes the screen with the matching slide-out animation.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;

/**
 * 消息页
 */

public class MessageCenterActivity extends BaseActivity implements
       View.OnClickListener {
    /**
     * Screen with a title bar and the entries that open the system messages and the comments,
     * replies and praise others gave the user's photos.
     */
    private RelativeLayout titleBar;
    private TextView titleText;
    private LinearLayout systemMessageItem;
    private ProgressBar titleProgressBar;
    public static final int REQUEST_CODE_ONE = 10001;
    public static final int REQUEST_CODE_TWO = 10002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.message_center);
        setupGestureDetector(true);
        findViews();

        initData();
        // Both of these calls have empty bodies, so onCreate's work ends once findViews has run.
        doNothing();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The system message entry is kept in a field; the comment, reply and praise entries are used
     * only to attach this click listener.
     */
    private void findViews() {
        initTitleBar();
        systemMessageItem = (LinearLayout) findViewById(R.id.llSystemMessage);
        systemMessageItem.setOnClickListener(this);
        findViewById(R.id.llComment).setOnClickListener(this);
        findViewById(R.id.llReply).setOnClickListener(this);
        findViewById(R.id.llPraise).setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.rlBack);
        titleBar.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(getString(R.string.str_message_center));
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgress);
        // The title progress bar is hidden from the start and nothing here shows it again.
        titleProgressBar.setVisibility(View.GONE);
    }


    private void initData() {
    }

    private void doNothing() {
    }

    private void startActivityFor(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // If the screen is already on top, it is reused rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.no_move);
    }

    /**
     * Finishes the screen and plays the same pair of animations, in reverse, that startActivityFor
     * uses to open the next one.
     */
    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    /**
     * Each entry id maps to one target screen; ids that match no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rlBack:
            onSwipeBack();
            break;
        case R.id.llSystemMessage:
            startActivityFor(SystemMessageActivity.class);
            break;
        case R.id.llComment:
            startActivityFor(ShowCommentActivity.class);
            break;
        case R.id.llReply:
            startActivityFor(ShowReplyActivity.class);
            break;
        case R.id.llPraise:
            startActivityFor(ShowPraiseActivity.class);
            break;
        
        default:
            break;
        }
    }

    /**
     * The back key goes through onSwipeBack, so it plays the same exit animation as a swipe.
     */
    @Override
    public void onBackPressed() {
        onSwipeBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
