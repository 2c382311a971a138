/*
 * Builds an auto-scrolling ad banner with a row of page-indicator dots. The Activity constructor
 * inflates the layout and creates an AdBannerHandler. When the network check passes, it then
 * starts an AdListTask on RKApplication.executor and passes that handler in. The handler forwards
 * any message 10006 to showAds, which adds one dot per ad, attaches the adapter and page listener,
 * and starts scrolling. The inner listener repaints the dots as pages change.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.BannerAdapter;
import com.rk.android.weather.entity.WeatherAD;
import com.rk.android.weather.task.AdListTask;
import com.rk.android.weather.util.DensityUtils;
import com.rk.android.weather.util.NetworkUtils;

import java.util.List;

public class AdBannerView extends LinearLayout {

    private AutoScrollViewPager viewPager;

    private LinearLayout pointerLayout;

    private Activity activity;
    private Handler handler;

    public AdBannerView(Context context) {
        super(context);
    }

    /**
     * Order matters: the handler must exist before loadAds hands it to the task, and the views
     * must be inflated before showAds can fill them. The Context-only constructor runs none of
     * these steps.
     */
    public AdBannerView(Activity activity) {
        this(activity.getApplicationContext());
        this.activity = activity;

        initHandler();

        initViews();

        loadAds();
    }

    private void initViews() {
        View v = LayoutInflater.from(activity).inflate(R.layout.adv_header, this, true);

        viewPager = (AutoScrollViewPager) v.findViewById(R.id.vPager);
        pointerLayout = (LinearLayout) v.findViewById(R.id.ad_view_pager_pointer_ll);
    }

    private void initHandler() {
        handler = new AdBannerHandler(this);
    }

    /**
     * Does nothing when offline, so the banner stays empty until loadAds is called again. Each
     * call starts a new task with the same handler.
     */
    public void loadAds() {
        if (NetworkUtils.isNetworkAvailableInApp()) {
            new AdListTask(activity, false, handler).executeOnExecutor(
                    RKApplication.executor);
        }
    }

    /**
     * Returns at once on null or empty data, leaving the banner as it was.
     */
    final void showAds(List<WeatherAD> data) {
        if ((data == null) || (data.size() == 0)) {
            return;
        }
        // Only dot 0 starts focused, matching setCurrentItem(0) below. Each dot gets 5 dp of right
        // padding, converted to pixels by DensityUtils.
        for (int i = 0; i < data.size(); i++) {
            ImageView ivPointer = new ImageView(activity);
            if (i == 0) {
                ivPointer.setImageResource(R.drawable.index_pointer_focus);
            } else {
                ivPointer.setImageResource(R.drawable.index_pointer);
            }
            ivPointer.setPadding(0, 0, DensityUtils.dip2px(activity, 5.0F), 0);

            pointerLayout.addView(ivPointer);
        }
        viewPager.setAdapter(new BannerAdapter(activity, data));
        viewPager.setOnPageChangeListener(new AdPageChangeListener());

        // The interval is set before startAutoScroll so the first automatic step already uses 5000
        // ms.
        viewPager.setInterval(5000);
        viewPager.startAutoScroll();
        viewPager.setCurrentItem(0);
    }

    /**
     * Only onPageSelected does work; the other two callbacks are empty.
     */
    class AdPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) { }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int currentPage) {
            int childCount = pointerLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ImageView ivPointer = (ImageView) pointerLayout.getChildAt(i);
                // The modulo maps a page index onto a dot, e.g. with 3 dots page 4 lights dot 1.
                // With no dots the loop body never runs, so the modulo is never reached with zero.
                if (i == currentPage % childCount) {
                    ivPointer.setImageResource(R.drawable.index_pointer_focus);
                } else {
                    ivPointer.setImageResource(R.drawable.index_pointer);
                }
            }
        }

    }
}
