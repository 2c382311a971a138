/*
 * Draws the hourly temperature line chart of a weather card with the hellocharts library and
 * handles expanding and collapsing its section. The constructor calls render, which first sets the
 * expanded or collapsed state from chartState.isAutoRefresh. Given data, render then finds the
 * temperature range, builds the line and axis, and fixes the viewport to that range.
 * computeTempRange must run before drawChart and fitViewport because both read temps, minTemp and
 * maxTemp. Clicks on the title row or expand icon toggle the section with an animation and store
 * the flag in chartState.
 */
package com.rk.android.weather.forecast;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.adapter.WeatherCardAdapter;
import com.rk.android.weather.entity.TqView;
import com.rk.android.weather.home.WeatherFragment;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

public class TempChart implements View.OnClickListener {
	private Activity activity;
	private List<TqView> tqViews;
	private WeatherCardAdapter.ViewHolder panelViews;
	private WeatherFragment chartState;
	/**
	 * Point i is labelled HOUR_LABELS[i], so labels run from 00:00 by position and at most 24
	 * points can be labelled.
	 */
	public static final String[] HOUR_LABELS = new String[] { "00:00", "01:00",
			"02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00",
			"09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
			"16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
			"23:00" };
	/**
	 * Set by render to the number of TqView entries.
	 */
	private int pointCount = 0;
	/**
	 * Filled by computeTempRange, which uses -100 as its not-yet-set marker.
	 */
	private int maxTemp;
	private int minTemp;
	/**
	 * Temperatures in TqView order, read by drawChart.
	 */
	private List<Integer> temps;

	public TempChart(Activity activity, WeatherCardAdapter.ViewHolder panelViews,
			WeatherFragment chartState, List<TqView> tqViews) {
		this.activity = activity;
		this.panelViews = panelViews;
		this.chartState = chartState;
		this.tqViews = tqViews;
		render();
	}

	private void render() {
		updateExpandButton();
		// Without an activity, views or data, the chart is hidden and the no-data text is shown
		// instead.
		if ((activity == null) || (panelViews == null)
				|| (tqViews == null) || (tqViews.size() == 0)) {
			if (panelViews != null) {
				panelViews.hourChart.setVisibility(View.GONE);
				panelViews.noDataText.setVisibility(View.VISIBLE);
			}
			return;
		}
		panelViews.noDataText.setVisibility(View.GONE);
		panelViews.hourChart.setVisibility(View.VISIBLE);
		pointCount = tqViews.size();
		computeTempRange();
		drawChart();
		// Automatic viewport fitting is turned off so the viewport set by fitViewport stays as
		// given.
		panelViews.hourChart.setViewportCalculationEnabled(false);
		fitViewport();
		panelViews.hourChart.setInteractive(true);
		// Up to 6 points are shown unzoomed. More points enable horizontal zoom and scroll with a
		// fixed level: 7 to 11 points give 2, 12 to 15 give 3, and 16 or more give 4. With 24
		// points, about a quarter of them is visible at once.
		if (pointCount > 6) {
			panelViews.hourChart.setZoomType(ZoomType.HORIZONTAL);
			panelViews.hourChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
			if (pointCount < 12) {
				panelViews.hourChart.setZoomLevel(0.0F, 0.0F, 2.0F);
			} else if (pointCount < 16) {
				panelViews.hourChart.setZoomLevel(0.0F, 0.0F, 3.0F);
			} else {
				panelViews.hourChart.setZoomLevel(0.0F, 0.0F, 4.0F);
			}
		}
		// Zoom gestures are turned off after the level is set, so the user can scroll but not
		// change the zoom.
		panelViews.hourChart.setZoomEnabled(false);
	}

	/**
	 * isAutoRefresh serves as the stored expanded flag. Expanded means the chart is visible, the
	 * title is fixed and only the icon is clickable. Collapsed means the chart is hidden, the
	 * title comes from getSunText (or the fixed title without chartState) and only the title row
	 * is clickable. Nothing is animated or stored here.
	 */
	private void updateExpandButton() {
		if ((chartState != null) && chartState.isAutoRefresh()) {
			panelViews.title
					.setText(activity.getString(R.string.str_24_wd));
			panelViews.tempChartLayout.setVisibility(View.VISIBLE);
			panelViews.expandIcon1
					.setImageResource(R.drawable.ic_expand_up_selector);
			panelViews.titleLayout1.setOnClickListener(null);
			panelViews.expandIcon1.setOnClickListener(this);
			panelViews.expandIcon1.setClickable(true);
		} else {
			panelViews.tempChartLayout.setVisibility(View.GONE);
			panelViews.title
					.setText(chartState == null ? activity
							.getString(R.string.str_24_wd) : chartState
							.getSunText());
			panelViews.expandIcon1
					.setImageResource(R.drawable.ic_expand_down_selector);
			panelViews.titleLayout1.setOnClickListener(this);
			panelViews.expandIcon1.setOnClickListener(null);
			panelViews.expandIcon1.setClickable(false);
		}
	}

	private void computeTempRange() {
		temps = new ArrayList<Integer>();
		maxTemp = -100;
		minTemp = -100;
		for (TqView tqView : tqViews) {
			int temp = tqView.getTemp();
			this.temps.add(Integer.valueOf(temp));
			// The first temperature sets both bounds and later ones widen them. For example, 12,
			// 18 and 15 give min 12 and max 18.
			if ((maxTemp == -100) || (minTemp == -100)) {
				minTemp = temp;
				maxTemp = temp;
			} else {
				if (temp >= maxTemp) {
					maxTemp = temp;
				}
				if (temp <= minTemp) {
					minTemp = temp;
				}
			}
		}
		// The two middle labels show only when the range splits into three whole steps: a range of
		// 6 shows them and a range of 7 hides them.
		if ((maxTemp - minTemp) % 3 != 0) {
			panelViews.temp2.setVisibility(View.INVISIBLE);
			panelViews.temp3.setVisibility(View.INVISIBLE);
		} else {
			panelViews.temp2.setVisibility(View.VISIBLE);
			panelViews.temp3.setVisibility(View.VISIBLE);
		}
		// The division happens on ints before the result becomes a float, so the step is
		// truncated. For 12 to 18 the step is 2 and the labels read 18°, 16° and 14°; a range of 7
		// also gives a step of 2.
		float step = (maxTemp - minTemp) / 3;
		panelViews.temp1.setText(new StringBuilder(String.valueOf(maxTemp))
				.append("°").toString());
		panelViews.temp2
				.setText(new StringBuilder(String.valueOf((int) (minTemp + step * 2)))
						.append("°").toString());
		panelViews.temp3
				.setText(new StringBuilder(String.valueOf((int) (minTemp + step)))
						.append("°").toString());
	}

	private void drawChart() {
		List<PointValue> points = new ArrayList<PointValue>();
		List<AxisValue> axisXValues = new ArrayList<AxisValue>();
		for (int i = 0; i < pointCount; i++) {
			// shift values so the lowest temperature sits on the bottom of the chart
			int value = this.temps.get(i).intValue() - minTemp;
			// The label adds minTemp back so it shows the real temperature: with min 12, a 15 is
			// plotted at 3 and labelled "15".
			points.add(new PointValue(i, value).setLabel(String.valueOf(value + minTemp)));
			axisXValues.add(new AxisValue(i).setLabel(HOUR_LABELS[i]));
		}
		Line line = new Line(points);
		line.setColor(activity.getResources()
				.getColor(R.color.white));
		line.setStrokeWidth(2);
		line.setPointRadius(4);
		line.setHasLabels(true);
		List<Line> lines = new ArrayList<Line>();
		lines.add(line);
		LineChartData lineChartData = new LineChartData(lines);
		Axis axisX = new Axis(axisXValues);
		axisX.setHasLines(false);
		axisX.setHasSeparationLine(false);
		axisX.setTextColor(activity.getResources()
				.getColor(R.color.white));
		lineChartData.setAxisXBottom(axisX);
		lineChartData.setAxisYLeft(null);
		lineChartData.setValueLabelBackgroundEnabled(false);
		lineChartData.setValueLabelTextSize(16);
		lineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		panelViews.hourChart.setLineChartData(lineChartData);
	}

	/**
	 * The viewport spans exactly the shifted data: 0 to maxTemp - minTemp vertically and 0 to
	 * pointCount - 1 horizontally. For 12, 18 and 15 that is 0 to 6 by 0 to 2. The result becomes
	 * both the maximum and the current viewport.
	 */
	private void fitViewport() {
		Viewport v = new Viewport(panelViews.hourChart.getMaximumViewport());
		v.bottom = 0.0F;
		v.top = (maxTemp - minTemp);
		v.left = 0.0F;
		v.right = (pointCount - 1);
		panelViews.hourChart.setMaximumViewport(v);
		panelViews.hourChart.setCurrentViewport(v);
	}

	/**
	 * Animates the chart in, restores the fixed title and stores true in chartState; collapseChart
	 * below mirrors it and stores false.
	 */
	private void expandChart() {
		panelViews.titleLayout1.setOnClickListener(null);
		panelViews.expandIcon1.setOnClickListener(this);
		panelViews.expandIcon1.setClickable(true);
		panelViews.title.setText(activity.getString(R.string.str_24_wd));
		panelViews.tempChartLayout.setAnimation(AnimationUtils.loadAnimation(
				activity, R.anim.push_bottom_in));
		panelViews.tempChartLayout.setVisibility(View.VISIBLE);
		panelViews.expandIcon1
				.setImageResource(R.drawable.ic_expand_up_selector);
		if (chartState != null)
			chartState.setAutoRefresh(true);
	}

	/**
	 * The title falls back to the fixed chart title when there is no chartState.
	 */
	private void collapseChart() {
		panelViews.titleLayout1.setOnClickListener(this);
		panelViews.expandIcon1.setOnClickListener(null);
		panelViews.expandIcon1.setClickable(false);
		panelViews.tempChartLayout.setAnimation(AnimationUtils.loadAnimation(
				activity, R.anim.push_bottom_out));
		panelViews.tempChartLayout.setVisibility(View.GONE);
		panelViews.title
				.setText(chartState == null ? activity
						.getString(R.string.str_24_wd) : chartState
						.getSunText());
		panelViews.expandIcon1
				.setImageResource(R.drawable.ic_expand_down_selector);
		if (chartState != null)
			chartState.setAutoRefresh(false);
	}

	/**
	 * The icon is clickable only while expanded and the title row only while collapsed, so each id
	 * triggers the one toggle that can apply.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivExpand1)
			collapseChart();
		else if (v.getId() == R.id.rlTitleLayout1)
			expandChart();
	}
}
