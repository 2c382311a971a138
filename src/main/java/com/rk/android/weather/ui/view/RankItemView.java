/*
 * Renders one ranking row: a position number, a ValueRank address and one pollutant reading on a
 * background drawable chosen by banding that reading. The Activity constructor stores its inputs,
 * inflates rank_view and binds, in that order. bindPollutant picks which reading to show from
 * pollutantCode and passes it to the matching color method. Each color method walks ascending
 * bands of the form (low, high] and falls back to btn_you when no band matches.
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
import com.rk.android.weather.entity.ValueRank;

public class RankItemView extends LinearLayout {

    private Activity activity;
    private ValueRank valueRank;
    private String pollutantCode;
    private int index;

    private TextView indexView;
    private TextView addressView;
    private TextView valueView;

    public RankItemView(Context context) {
        super(context);
    }

    /**
     * index is shown exactly as given, so the caller decides whether rows count from 0 or 1.
     */
    public RankItemView(Activity activity, ValueRank valueRank,
            String pollutantCode, int index, boolean isForEven) {
        this(activity.getApplicationContext());
        this.activity = activity;
        this.valueRank = valueRank;
        this.pollutantCode = pollutantCode;
        this.index = index;

        initViews();

        bindValues();
    }

    private void initViews() {
        View v = LayoutInflater.from(activity).inflate(R.layout.rank_view, this, true);
        indexView = (TextView) v.findViewById(R.id.tvIndex);
        addressView = (TextView) v.findViewById(R.id.tvJcd);
        valueView = (TextView) v.findViewById(R.id.tvValue);
    }

    /**
     * With a null valueRank nothing is bound and the row keeps the layout's defaults.
     */
    private void bindValues() {
        if (valueRank != null) {
            indexView.setText(String.valueOf(index));
            addressView.setText(valueRank.getAddress());
            bindPollutant();
        }
    }

    private void bindPollutant() {
        // Codes are matched exactly, including the subscript characters in O₃, SO₂ and NO₂. A
        // null, empty, "AQI" or unrecognised code shows the AQI value.
        if ((!TextUtils.isEmpty(pollutantCode))
                && (!pollutantCode.equals("AQI"))) {
            if (pollutantCode.equals("PM2.5")) {
                valueView.setText(String.valueOf(valueRank.getPm25()));
                valueView.setBackgroundResource(
                        pm25Color(valueRank.getPm25()));
            } else if (pollutantCode.equals("PM10")) {
                valueView.setText(String.valueOf(valueRank.getPm10()));
                valueView.setBackgroundResource(
                        pm10Color(valueRank.getPm10()));
            } else if (pollutantCode.equals("O₃")) {
                valueView.setText(String.valueOf(valueRank.getO3()));
                valueView.setBackgroundResource(
                        o3Color(valueRank.getO3()));
            } else if (pollutantCode.equals("SO₂")) {
                valueView.setText(String.valueOf(valueRank.getSo2()));
                valueView.setBackgroundResource(
                        so2Color(valueRank.getSo2()));
            } else if (pollutantCode.equals("NO₂")) {
                valueView.setText(String.valueOf(valueRank.getNo2()));
                valueView.setBackgroundResource(
                        no2Color(valueRank.getNo2()));
            } else if (pollutantCode.equals("CO")) {
                valueView.setText(String.valueOf(valueRank.getCo()));
                valueView.setBackgroundResource(
                        coColor(valueRank.getCo()));
            } else {
                valueView.setText(String.valueOf(valueRank.getAqi()));
                valueView.setBackgroundResource(
                        aqiColor(valueRank.getAqi()));
            }
        } else {
            valueView.setText(String.valueOf(valueRank.getAqi()));
            valueView.setBackgroundResource(
                    aqiColor(valueRank.getAqi()));
        }
    }

    /**
     * Bands: 0 to 50 keeps btn_you, above 50 to 100 gives btn_liang, above 100 to 150 btn_qing,
     * above 150 to 200 btn_zhong, above 200 to 300 btn_zong, and above 300 btn_yan. The empty
     * first branch keeps the default and stops later tests. Negative values match no band and also
     * keep btn_you; e.g. 180 fails the first three tests and stops at btn_zhong.
     */
    private int aqiColor(int value) {
        int cr = R.drawable.btn_you;

        if ((value >= 0) && (value <= 50)){

        } else if ((50 < value) && (value <= 100)){
            cr = R.drawable.btn_liang;
        } else if ((100 < value) && (value <= 150)){
            cr = R.drawable.btn_qing;
        } else if ((150 < value) && (value <= 200)){
            cr = R.drawable.btn_zhong;
        } else if ((200 < value) && (value <= 300)){
            cr = R.drawable.btn_zong;
        } else if (value > 300) {
            cr = R.drawable.btn_yan;
        }

        return cr;
    }

    /**
     * The lowest band starts above 0, so 0 and negative values match nothing and still return
     * btn_you, the same as 1 to 35. For example, 80 falls in (75, 115] and gives btn_qing, while
     * 251 gives btn_yan.
     */
    private int pm25Color(int value) {
        int cr = R.drawable.btn_you;

        if ((value > 0) && (value <= 35)) {

        } else if ((35 < value) && (value <= 75)) {
            cr = R.drawable.btn_liang;
        } else if ((75 < value) && (value <= 115)) {
            cr = R.drawable.btn_qing;
        } else if ((115 < value) && (value <= 150)) {
            cr = R.drawable.btn_zhong;
        } else if ((150 < value) && (value <= 250)) {
            cr = R.drawable.btn_zong;
        } else if (value > 250) {
            cr = R.drawable.btn_yan;
        }

        return cr;
    }

    /**
     * Bands break at 50, 150, 250, 350 and 420. For example, 300 lies in (250, 350] and gives
     * btn_zhong, while 0 or less returns the btn_you default.
     */
    private int pm10Color(int value) {
        int cr = R.drawable.btn_you;

        if ((value > 0) && (value <= 50)) {
        } else if ((50 < value) && (value <= 150)) {
            cr = R.drawable.btn_liang;
        } else if ((150 < value)&& (value <= 250)) {
            cr = R.drawable.btn_qing;
        } else if ((250 < value) && (value <= 350)) {
            cr = R.drawable.btn_zhong;
        } else if ((350 < value) && (value <= 420)) {
            cr = R.drawable.btn_zong;
        } else if (value > 420) {
            cr = R.drawable.btn_yan;
        }

        return cr;
    }

    /**
     * Bands break at 160, 200, 300, 400 and 800. For example, 250 gives btn_qing and 801 gives
     * btn_yan; 0 or less keeps btn_you.
     */
    private int o3Color(int value) {
        int cr = R.drawable.btn_you;

        if ((value > 0) && (value <= 160)) {

        } else if ((160 < value) && (value <= 200)) {
            cr = R.drawable.btn_liang;
        } else if ((200 < value) && (value <= 300)) {
            cr = R.drawable.btn_qing;
        } else if ((300 < value) && (value <= 400)) {
            cr = R.drawable.btn_zhong;
        } else if ((400 < value) && (value <= 800)) {
            cr = R.drawable.btn_zong;
        } else if (value > 800) {
            cr = R.drawable.btn_yan;
        }

        return cr;
    }

    /**
     * Bands: (150, 500] gives btn_liang, (500, 650] btn_qing, (650, 800] btn_zhong, and above 800
     * btn_yan. For example, 650 still gives btn_qing and 700 gives btn_zhong.
     */
    private int so2Color(int value) {
        int cr = R.drawable.btn_you;

        if ((value > 0) && (value <= 150)) {

        } else if ((150 < value) && (value <= 500)) {
            cr = R.drawable.btn_liang;
        } else if ((500 < value) && (value <= 650)) {
            cr = R.drawable.btn_qing;
        } else if ((650 < value) && (value <= 800)) {
            cr = R.drawable.btn_zhong;
        } else if (value > 800) {
            cr = R.drawable.btn_yan;
        }

        return cr;
    }

    /**
     * Bands break at 100, 200, 700, 1200 and 2340, with 0 counted in the first band. For example,
     * 1500 lies in (1200, 2340] and gives btn_zong.
     */
    private int no2Color(int value) {
        int cr = R.drawable.btn_you;

        if ((value >= 0) && (value <= 100)) {

        } else if ((100 < value) && (value <= 200)) {
            cr = R.drawable.btn_liang;
        } else if ((200 < value) && (value <= 700)) {
            cr = R.drawable.btn_qing;
        } else if ((700 < value) && (value <= 1200)) {
            cr = R.drawable.btn_zhong;
        } else if ((1200 < value) && (value <= 2340)) {
            cr = R.drawable.btn_zong;
        } else if (value > 2340) {
            cr = R.drawable.btn_yan;
        }

        return cr;
    }

    /**
     * Bands break at 5, 10, 35, 60 and 90, with 0 counted in the first band. For example, 40 lies
     * in (35, 60] and gives btn_zhong, and 91 gives btn_yan.
     */
    private int coColor(int value) {
        int cr = R.drawable.btn_you;

        if ((value >= 0) && (value <= 5)) {

        } else if ((5 < value) && (value <= 10)) {
            cr = R.drawable.btn_liang;
        } else if (10 < value && (value <= 35)) {
            cr = R.drawable.btn_qing;
        } else if ((35 < value) && (value <= 60)) {
            cr = R.drawable.btn_zhong;
        } else if ((60 < value) && (value <= 90)) {
            cr = R.drawable.btn_zong;
        } else if (value > 90) {
            cr = R.drawable.btn_yan;
        }

        return cr;
    }
}
