/*
 * A tip area that switches between a fading-in loading indicator and a fading-in text message,
 * using a dark or white layout chosen at construction. The Activity constructors inflate the
 * layout and start in the loading state. The plain Context constructor inflates nothing and leaves
 * the child views unset, so showLoading and showEmpty are meant for Activity-built instances.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;

public class LoadingView extends RelativeLayout {
    private TextView emptyView;
    private LinearLayout loadingLayout;
    private Activity activity;

    public LoadingView(Context context) {
        super(context);
    }

    /**
     * Defaults to the dark layout.
     */
    public LoadingView(Activity act) {
        this(act, true);
    }

    public LoadingView(Activity act, boolean darkBackground) {
        this(act.getApplicationContext());
        this.activity = act;
        initView(darkBackground);
        showLoading();
    }

    private void initView(boolean darkBackground) {
        View root = null;
        // Both layouts must contain loadingLayout and tvEmpty, because the lookups below do not
        // depend on which one was inflated.
        if (darkBackground) {
            root = LayoutInflater.from(activity).inflate(R.layout.common_tip_dark_view, this, true);
        } else {
            root = LayoutInflater.from(activity).inflate(R.layout.common_tip_white_view, this, true);
        }

        loadingLayout = (LinearLayout) root.findViewById(R.id.loadingLayout);
        emptyView = (TextView) root.findViewById(R.id.tvEmpty);
    }

    public void showLoading() {
        emptyView.setVisibility(GONE);
        loadingLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
        loadingLayout.setVisibility(VISIBLE);
    }

    /**
     * Hides the loading part and shows the message in its place; showLoading does the reverse.
     */
    public void showEmpty(String message) {
        loadingLayout.setVisibility(GONE);
        emptyView.setText(message);
        emptyView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
        emptyView.setVisibility(VISIBLE);
    }
}
