/*
 * Drives the collapsible air-quality chart section of a weather card. It shows or hides the chart
 * area, wires the seven pollutant radio buttons, and fills chartLayout with one WeatherValueView
 * per value of the selected ChartView. The WeatherFragment passed as chartState holds the state
 * that outlives the card. isShowAqiIcon says whether the section is expanded, and getScrollState
 * gives the selected pollutant index. The constructor applies that stored state, binds listeners
 * and draws once; later radio changes and title or icon clicks update chartState and redraw or
 * animate the section.
 */
package com.rk.android.weather.forecast;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.rk.android.weather.R;
import com.rk.android.weather.adapter.WeatherCardAdapter;
import com.rk.android.weather.entity.ChartView;
import com.rk.android.weather.home.WeatherFragment;
import com.rk.android.weather.ui.view.WeatherValueView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ChartPanel implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * These are positions in chartIds and in the chartViews list, in the order AQI, SO2, NO2,
	 * PM10, PM25, CO, O3. onCheckedChanged turns a button's position in chartIds into the index it
	 * stores.
	 */
	private static final int INDEX_AQI = 0;
	private static final int INDEX_SO2 = 1;
	private static final int INDEX_NO2 = 2;
	private static final int INDEX_PM10 = 3;
	private static final int INDEX_PM25 = 4;
	private static final int INDEX_CO = 5;
	private static final int INDEX_O3 = 6;

	private static final int[] chartIds = new int[] { R.id.AQI_chart,
			R.id.SO2_chart, R.id.NO2_chart, R.id.PM10_chart, R.id.PM25_chart,
			R.id.CO_chart, R.id.O3_chart };
	private Activity activity;
	private WeatherCardAdapter.ViewHolder panelViews;
	private ArrayList<ChartView> chartViews;
	/**
	 * May be null; the section then starts collapsed, the AQI chart is shown and no state is
	 * stored.
	 */
	private WeatherFragment chartState;

	public ChartPanel(Activity activity,
			WeatherCardAdapter.ViewHolder weatherPanelViews,
			ArrayList<ChartView> chartViews, WeatherFragment chartState) {
		this.activity = activity;
		this.chartViews = chartViews;
		this.panelViews = weatherPanelViews;
		this.chartState = chartState;

		applyExpandState();
		bindRadioListeners();
		refreshChart();
	}

	/**
	 * Sets the views to match the stored expanded flag, without animation. When expanded, only the
	 * expand icon responds to clicks and collapses the section. When collapsed, only the title row
	 * responds and expands it.
	 */
	private void applyExpandState() {
		if (this.panelViews != null) {
			if ((this.chartState != null) && this.chartState.isShowAqiIcon()) {
				this.panelViews.zsText.setVisibility(View.GONE);
				this.panelViews.chartRadioGroup.setVisibility(View.VISIBLE);
				this.panelViews.chartLayout.setVisibility(View.VISIBLE);
				this.panelViews.expandIcon
						.setImageResource(R.drawable.ic_expand_up_selector);
				this.panelViews.titleLayout.setOnClickListener(null);
				this.panelViews.expandIcon.setOnClickListener(this);
				this.panelViews.expandIcon.setClickable(true);
			} else {
				this.panelViews.chartRadioGroup.setVisibility(View.GONE);
				this.panelViews.chartLayout.setVisibility(View.GONE);
				this.panelViews.zsText.setVisibility(View.VISIBLE);
				this.panelViews.expandIcon
						.setImageResource(R.drawable.ic_expand_down_selector);
				this.panelViews.titleLayout.setOnClickListener(this);
				this.panelViews.expandIcon.setOnClickListener(null);
				this.panelViews.expandIcon.setClickable(false);
			}
		}
	}

	private void bindRadioListeners() {
		this.panelViews.aqiChartRadio.setOnCheckedChangeListener(this);
		this.panelViews.pm25ChartRadio.setOnCheckedChangeListener(this);
		this.panelViews.pm10ChartRadio.setOnCheckedChangeListener(this);
		this.panelViews.o3ChartRadio.setOnCheckedChangeListener(this);
		this.panelViews.so2ChartRadio.setOnCheckedChangeListener(this);
		this.panelViews.no2ChartRadio.setOnCheckedChangeListener(this);
		this.panelViews.coChartRadio.setOnCheckedChangeListener(this);
	}

	/**
	 * Clears chartLayout first so a redraw never stacks views. It stays empty when there is no
	 * list, no chart at the selected index or an empty value map.
	 */
	private void refreshChart() {
		this.panelViews.chartLayout.removeAllViews();
		if ((this.chartViews == null) || (this.chartViews.size() == 0)) {
			return;
		}
		// The stored index picks the chart directly, so chartViews must follow the INDEX order and
		// hold an entry for each index that can be stored.
		ChartView chartView = this.chartViews
				.get(this.chartState == null ? INDEX_AQI : this.chartState
						.getScrollState());
		if ((chartView == null) || (chartView.getValueMap() == null)
				|| (chartView.getValueMap().size() == 0)) {
			return;
		}
		String[] hours = buildHourLabels();
		// Each value becomes one view with the same hour labels and its position i. Every view but
		// the last is built with true and the last with false; with 3 values that gives (0, true),
		// (1, true), (2, false).
		for (int i = 0; i < chartView.getValueMap().size(); i++) {
			if (i == chartView.getValueMap().size() - 1) {
				this.panelViews.chartLayout.addView(new WeatherValueView(
						this.activity, chartView, hours, i, false));
				break;
			}
			this.panelViews.chartLayout.addView(new WeatherValueView(
					this.activity, chartView, hours, i, true));
		}
	}

	/**
	 * hours[0] is the hour before now and hours[23] the same hour one day earlier, as two-digit
	 * 24-hour text. At 14:30, hours[0] is "13", hours[13] is "00" and hours[23] is "14".
	 */
	private String[] buildHourLabels() {
		String[] hours = new String[24];
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < 24; i++) {
			cal.add(Calendar.HOUR, -1);
			hours[i] = new SimpleDateFormat("HH").format(cal.getTime());
		}
		return hours;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts. Unchecking the other radios below calls back here
		// with isChecked false, which does nothing. Setting the checked one again fires nothing
		// because its state does not change.
		if (isChecked) {
			for (int i = 0; i < chartIds.length; i++) {
				if (buttonView.getId() == chartIds[i]) {
					if (this.chartState != null) {
						this.chartState.setScrollState(i);
						// isChecked is true here, so pending becomes true only for CO and false
						// for every other index. Likewise each radio below ends checked only if it
						// is the clicked one.
						this.chartState.setPending(i == INDEX_CO ? isChecked
								: !isChecked);
					}
					this.panelViews.aqiChartRadio
							.setChecked(i == INDEX_AQI ? isChecked
									: !isChecked);
					this.panelViews.pm25ChartRadio
							.setChecked(i == INDEX_PM25 ? isChecked
									: !isChecked);
					this.panelViews.pm10ChartRadio
							.setChecked(i == INDEX_PM10 ? isChecked
									: !isChecked);
					this.panelViews.o3ChartRadio.setChecked(i == INDEX_O3 ? isChecked
							: !isChecked);
					this.panelViews.so2ChartRadio
							.setChecked(i == INDEX_SO2 ? isChecked : !isChecked);
					this.panelViews.no2ChartRadio
							.setChecked(i == INDEX_NO2 ? isChecked : !isChecked);
					this.panelViews.coChartRadio.setChecked(i == INDEX_CO || !isChecked);
					break;
				}
			}
			// Redraws with the index now held in chartState, even if the button id matched no
			// entry.
			refreshChart();
		}
	}

	/**
	 * Unlike applyExpandState, this animates the chart area and stores the expanded flag in
	 * chartState so later rebinds keep it.
	 */
	private void expandChart() {
		this.panelViews.titleLayout.setOnClickListener(null);
		this.panelViews.expandIcon.setOnClickListener(this);
		this.panelViews.expandIcon.setClickable(true);
		this.panelViews.zsText.setVisibility(View.GONE);
		this.panelViews.chartRadioGroup.setVisibility(View.VISIBLE);
		this.panelViews.chartLayout.setAnimation(AnimationUtils.loadAnimation(
				this.activity, R.anim.push_bottom_in));
		this.panelViews.chartLayout.setVisibility(View.VISIBLE);
		this.panelViews.expandIcon
				.setImageResource(R.drawable.ic_expand_up_selector);
		if (this.chartState != null)
			this.chartState.setShowAqiIcon(true);
	}

	/**
	 * Mirror of expandChart: the title row becomes the only click target and the stored flag
	 * becomes false.
	 */
	private void collapseChart() {
		this.panelViews.titleLayout.setOnClickListener(this);
		this.panelViews.expandIcon.setOnClickListener(null);
		this.panelViews.expandIcon.setClickable(false);
		this.panelViews.chartRadioGroup.setVisibility(View.GONE);
		this.panelViews.chartLayout.setAnimation(AnimationUtils.loadAnimation(
				this.activity, R.anim.push_bottom_out));
		this.panelViews.chartLayout.setVisibility(View.GONE);
		this.panelViews.zsText.setVisibility(View.VISIBLE);
		this.panelViews.expandIcon
				.setImageResource(R.drawable.ic_expand_down_selector);
		if (this.chartState != null)
			this.chartState.setShowAqiIcon(false);
	}

	/**
	 * The icon is clickable only while expanded and the title row only while collapsed, so each id
	 * maps to the one action that can occur.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivExpand)
			collapseChart();
		else if (v.getId() == R.id.rlTitleLayout)
			expandChart();
	}
}
