/*
 * Draws one hourly column of a pollutant chart: a colored value box, an hour label, an optional
 * divider and a WeatherValueAreaView segment. The Activity constructor inflates weather_value and
 * binds at once. bindData picks a color for the value at hourIndex through AqiColorUtils, based on
 * the chart's code. It passes the whole value map, the index, the area view's layout height and
 * that color to the area view, then paints the box and labels with the same color and value.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ChartView;
import com.rk.android.weather.util.AqiColorUtils;

public class WeatherValueView extends LinearLayout {

    private Activity activity;
    private ChartView chartView;
    private String[] hourLabels;
    private int hourIndex;
    private boolean showDivider;

    private View valueContainer;
    private View dividerView;
    private TextView valueText;
    private TextView hourText;
    private WeatherValueAreaView areaView;

    public WeatherValueView(Context context) {
        super(context);
    }

    /**
     * hourIndex is used both for getValueMap().get and as an index into hourLabels, so it must be
     * valid for both.
     */
    public WeatherValueView(Activity activity, ChartView chartView,
            String[] hourLabels, int hourIndex, boolean showDivider) {
        this(activity.getApplicationContext());
        this.activity = activity;
        this.chartView = chartView;
        this.hourLabels = hourLabels;
        this.hourIndex = hourIndex;
        this.showDivider = showDivider;

        initViews();
        bindData();
    }

    private void initViews() {
        View v = LayoutInflater.from(activity).inflate(R.layout.weather_value, this, true);

        valueContainer = v.findViewById(R.id.valueView);
        dividerView = v.findViewById(R.id.dividerView);
        valueText = (TextView) v.findViewById(R.id.tvValue);
        hourText = (TextView) v.findViewById(R.id.tvHour);

        areaView = (WeatherValueAreaView) v.findViewById(R.id.areaView);
    }

    private void bindData() {
        // Nothing is bound when the chart or its value map is null or empty, leaving the layout's
        // defaults.
        if ((chartView != null)
                && (chartView.getValueMap() != null)
                && (chartView.getValueMap().size() != 0)) {
            // 初始化页面数据
            int color = 0;

            // Codes here are lowercase, such as "pm25" and "o3", unlike the codes RankItemView
            // matches. A null, empty, "aqi" or unknown code uses the AQI color.
            if ((!TextUtils.isEmpty(chartView.getCode())) && (!chartView.getCode().equals("aqi"))) {
                if (chartView.getCode().equals("so2")) {
                    color = AqiColorUtils.getSo2Color(chartView.getValueMap().get(hourIndex));
                } else if (chartView.getCode().equals("no2")) {
                    color = AqiColorUtils.getNo2Color(chartView.getValueMap().get(hourIndex));
                } else if (chartView.getCode().equals("pm10")) {
                    color = AqiColorUtils.getPm10Color(chartView.getValueMap().get(hourIndex));
                } else if (chartView.getCode().equals("pm25")) {
                    color = AqiColorUtils.getPm25Color(chartView.getValueMap().get(hourIndex));
                } else if (chartView.getCode().equals("co")) {
                    color = AqiColorUtils.getCoColor(chartView.getValueMap().get(hourIndex));
                } else if (chartView.getCode().equals("o3")) {
                    color = AqiColorUtils.getO3Color(chartView.getValueMap().get(hourIndex));
                } else {
                    color = AqiColorUtils.getAqiColor(chartView.getValueMap().get(hourIndex));
                }
            } else {
                color = AqiColorUtils.getAqiColor(chartView.getValueMap().get(hourIndex));
            }

            // The height comes from the area view's layout params rather than a measured size,
            // since the view has not been laid out yet during construction.
            areaView.setPointData(chartView.getValueMap(), hourIndex,
                    areaView.getLayoutParams().height, color);

            if (showDivider) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the divider's space in the layout.
                dividerView.setVisibility(View.INVISIBLE);
            }

            valueContainer.setBackgroundColor(color);

            valueText.setText(
                    String.valueOf(chartView.getValueMap().get(hourIndex)));
            // The label is the entry at hourIndex with ":00" appended, e.g. "14" becomes "14:00".
            hourText.setText(
                    new StringBuilder(String.valueOf(hourLabels[hourIndex]))
                    .append(":00").toString());
        }
    }
}
