/*
 * Fills a weather card's six-day forecast section and its ad banner, all during construction.
 * render writes day labels and dates for offsets 0 to 5. It then reads the forecast list from the
 * owning fragment, sets the day and night texts and icons, sizes the trend chart and its six
 * spacer views, and makes this object the click listener for the six day layouts. A tap opens the
 * detail screen for that day's forecast entry. The banner gets one pointer dot per ad, and
 * PointerPageListener keeps the focused dot in step with the page.
 */
package com.rk.android.weather.forecast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rk.android.weather.R;
import com.rk.android.weather.adapter.BannerAdapter;
import com.rk.android.weather.adapter.WeatherCardAdapter;
import com.rk.android.weather.entity.TqYuBao;
import com.rk.android.weather.entity.WeatherAD;
import com.rk.android.weather.home.WeatherFragment;
import com.rk.android.weather.ui.YuBaoDetailActivity;
import com.rk.android.weather.util.DensityUtils;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.WeatherIconUtils;
import com.rk.android.weather.util.WeatherLookup;
import com.rk.android.weather.util.WeekdayUtils;

import java.util.List;

public class ForecastBinder implements View.OnClickListener {

    private Activity activity;
    private WeatherCardAdapter.ViewHolder binding;
    private WeatherFragment owner;
    /**
     * Saved by render so that openDetail uses the same list the card displays.
     */
    private List<TqYuBao> forecasts;
    private List<WeatherAD> ads;

    /**
     * Renders immediately, so the holder's views must already exist and the fragment's forecast
     * list should already be loaded for the texts to fill.
     */
    public ForecastBinder(Activity activity, WeatherCardAdapter.ViewHolder binding, WeatherFragment owner, List<WeatherAD> ads) {
        this.activity = activity;
        this.binding = binding;
        this.owner = owner;
        this.ads = ads;
        render();
    }

    private void render() {
        // If any collaborator is missing, the whole card is skipped, including the click listeners
        // and the banner.
        if (activity == null || binding == null || owner == null)
            return;

        // The first column gets a fixed label instead of a weekday name; columns 2 to 6 take the
        // weekday names for offsets 1 to 5.
        binding.dateDes1.setText("今天");
        binding.dateDes2.setText(WeekdayUtils.weekdayOfOffset(1));
        binding.dateDes3.setText(WeekdayUtils.weekdayOfOffset(2));
        binding.dateDes4.setText(WeekdayUtils.weekdayOfOffset(3));
        binding.dateDes5.setText(WeekdayUtils.weekdayOfOffset(4));
        binding.dateDes6.setText(WeekdayUtils.weekdayOfOffset(5));

        // One date per column, for offsets 0 to 5 from the current day, matching the labels above.
        binding.date1.setText(WeekdayUtils.formatDateOffset(0));
        binding.date2.setText(WeekdayUtils.formatDateOffset(1));
        binding.date3.setText(WeekdayUtils.formatDateOffset(2));
        binding.date4.setText(WeekdayUtils.formatDateOffset(3));
        binding.date5.setText(WeekdayUtils.formatDateOffset(4));
        binding.date6.setText(WeekdayUtils.formatDateOffset(5));

        forecasts = owner.getTqYuBaoList();

        // With fewer than six entries, or a null list, no text or icon is changed, so a partial
        // week is never shown; column n shows entry n-1.
        if (forecasts != null && forecasts.size() >= 6) {
            binding.weatherDay1.setText(forecasts.get(0).getWeatherDay());
            binding.weatherDay2.setText(forecasts.get(1).getWeatherDay());
            binding.weatherDay3.setText(forecasts.get(2).getWeatherDay());
            binding.weatherDay4.setText(forecasts.get(3).getWeatherDay());
            binding.weatherDay5.setText(forecasts.get(4).getWeatherDay());
            binding.weatherDay6.setText(forecasts.get(5).getWeatherDay());
            binding.weatherNight1.setText(forecasts.get(0).getWeatherNight());
            binding.weatherNight2.setText(forecasts.get(1).getWeatherNight());
            binding.weatherNight3.setText(forecasts.get(2).getWeatherNight());
            binding.weatherNight4.setText(forecasts.get(3).getWeatherNight());
            binding.weatherNight5.setText(forecasts.get(4).getWeatherNight());
            binding.weatherNight6.setText(forecasts.get(5).getWeatherNight());
            // Each icon first maps the condition text to a code through WeatherLookup; day icons
            // pass false as the first argument to weatherIconRes and night icons pass true.
            binding.weatherDayIcon1.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            false,
                            WeatherLookup.getConditionCode(forecasts.get(0).getWeatherDay())
                    )
            );
            binding.weatherDayIcon2.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            false,
                            WeatherLookup.getConditionCode(forecasts.get(1).getWeatherDay())
                    )
            );
            binding.weatherDayIcon3.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            false,
                            WeatherLookup.getConditionCode(forecasts.get(2).getWeatherDay())
                    )
            );
            binding.weatherDayIcon4.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            false,
                            WeatherLookup.getConditionCode(forecasts.get(3).getWeatherDay())
                    )
            );
            binding.weatherDayIcon5.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            false,
                            WeatherLookup.getConditionCode(forecasts.get(4).getWeatherDay())
                    )
            );
            binding.weatherDayIcon6.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            false,
                            WeatherLookup.getConditionCode(forecasts.get(5).getWeatherDay())
                    )
            );
            binding.weatherNightIcon1.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            true,
                            WeatherLookup.getConditionCode(forecasts.get(0).getWeatherNight())
                    )
            );
            binding.weatherNightIcon2.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            true,
                            WeatherLookup.getConditionCode(forecasts.get(1).getWeatherNight())
                    )
            );
            binding.weatherNightIcon3.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            true,
                            WeatherLookup.getConditionCode(forecasts.get(2).getWeatherNight())
                    )
            );
            binding.weatherNightIcon4.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            true,
                            WeatherLookup.getConditionCode(forecasts.get(3).getWeatherNight())
                    )
            );
            binding.weatherNightIcon5.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            true,
                            WeatherLookup.getConditionCode(forecasts.get(4).getWeatherNight())
                    )
            );
            binding.weatherNightIcon6.setImageResource(
                    WeatherIconUtils.weatherIconRes(
                            true,
                            WeatherLookup.getConditionCode(forecasts.get(5).getWeatherNight())
                    )
            );
        }

        // The chart gets the screen width for its x positions and the forecast list, even when the
        // list is null or short, because this runs outside the size check.
        int screenWidth = ScreenUtil.getScreenWidth((Context) activity);
        binding.trendView.setXPositions(screenWidth);
        binding.trendView.setData(forecasts);
        // The chart's own computed height is written into its layout params, so the layout matches
        // what the chart draws.
        ViewGroup.LayoutParams params = binding.trendView.getLayoutParams();
        params.height = binding.trendView.getViewHeight();
        binding.trendView.setLayoutParams(params);
        // A single params object, taken from view1, is shared by all six spacer views, so they get
        // the chart's height; a later change to it affects all six.
        ViewGroup.LayoutParams params2 = binding.view1.getLayoutParams();
        params2.height = binding.trendView.getViewHeight();
        binding.view1.setLayoutParams(params2);
        binding.view2.setLayoutParams(params2);
        binding.view3.setLayoutParams(params2);
        binding.view4.setLayoutParams(params2);
        binding.view5.setLayoutParams(params2);
        binding.view6.setLayoutParams(params2);

        binding.weatherLayout1.setOnClickListener(this);
        binding.weatherLayout2.setOnClickListener(this);
        binding.weatherLayout3.setOnClickListener(this);
        binding.weatherLayout4.setOnClickListener(this);
        binding.weatherLayout5.setOnClickListener(this);
        binding.weatherLayout6.setOnClickListener(this);

        // Dots left from an earlier ad list are removed, so the dot count matches the current
        // list.
        if (binding.adPointerLayout.getChildCount() > 0) {
            binding.adPointerLayout.removeAllViews();
        }

        if (ads != null && ads.size() > 0) {
            binding.indexAdLayout.setVisibility(View.VISIBLE);
            // One dot per ad; the first starts focused to match page 0, which is selected below.
            for (int i = 0; i < ads.size(); i++) {
                ImageView pointer = new ImageView(activity);
                if (i == 0) {
                    pointer.setImageResource(R.drawable.index_pointer_focus);
                } else {
                    pointer.setImageResource(R.drawable.index_pointer);
                }
                // Right padding of 5 dp, converted to pixels, separates the dots.
                pointer.setPadding(0, 0, DensityUtils.dip2px(activity, 5.0F), 0);
                binding.adPointerLayout.addView(pointer);
            }

            // The adapter is given the parent of activity, not activity itself; openDetail
            // launches from the same parent.
            binding.adPager.setAdapter(new BannerAdapter(activity.getParent(), ads));
            binding.adPager.setOnPageChangeListener(new PointerPageListener());
            //开启自动滚动
            binding.adPager.setInterval(5000);
            binding.adPager.startAutoScroll();
            binding.adPager.setCurrentItem(0);
        } else {
            binding.indexAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the detail screen for one forecast entry, passed under entity_key, launched from the
     * parent activity with a slide-in from the bottom. An index past the list end, or a failure
     * while launching, throws inside the try and is swallowed, so the tap does nothing.
     */
    private void openDetail(int forecastIndex) {
        if (forecasts != null && forecasts.size() != 0) {
            try {
                TqYuBao yuBao = forecasts.get(forecastIndex);
                if (yuBao != null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, YuBaoDetailActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing detail screen already
                    // in the task instead of stacking another one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity_key", yuBao);
                    intent.putExtras(bundle);
                    activity.getParent().startActivity(intent);
                    activity.getParent().overridePendingTransition(R.anim.push_bottom_in, 0);
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each day layout maps to the forecast index one less than its number; any other view id
        // is ignored.
        switch (v.getId()) {
            case R.id.weatherLayout1:
                openDetail(0);
                break;
            case R.id.weatherLayout2:
                openDetail(1);
                break;
            case R.id.weatherLayout3:
                openDetail(2);
                break;
            case R.id.weatherLayout4:
                openDetail(3);
                break;
            case R.id.weatherLayout5:
                openDetail(4);
                break;
            case R.id.weatherLayout6:
                openDetail(5);
                break;
        }
    }

    /**
     * Moves the focused dot to follow the selected banner page.
     */
    class PointerPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * 当前页索引变化
         */
        @Override
        public void onPageSelected(int position) {
            int pcount = binding.adPointerLayout.getChildCount();
            for (int i = 0; i < pcount; i++) {
                ImageView pointer = (ImageView) binding.adPointerLayout.getChildAt(i);
                // The position is wrapped by the dot count; for example, with 3 dots, position 4
                // focuses the second dot. The modulo only runs inside the loop, so zero dots never
                // divides by zero.
                if (i == position % pcount) {
                    pointer.setImageResource(R.drawable.index_pointer_focus);
                } else {
                    pointer.setImageResource(R.drawable.index_pointer);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
