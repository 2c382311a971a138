/*
 * Bundles one weather snapshot for display: an AQI view, a current-conditions view, a list of
 * charts, an hourly list of the same view type, and a list of value ranks, all reached through
 * plain getters and setters. The three constructors fill more fields in turn, and any field a
 * constructor skips stays null until its setter runs. Lists are stored and returned by reference,
 * so callers share them.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Weather implements Serializable{

	private static final long serialVersionUID = 654828330623241003L;
	
	private AqiView aqiView;
	
	private TqView tqView;
	
	private ArrayList<ChartView> charts;
	
	private List<TqView> hourTqs;
	
	private List<ValueRank> tables;
	
	public Weather(AqiView aqiView, TqView tqView, ArrayList<ChartView> charts) {
		this.aqiView = aqiView;
		this.tqView = tqView;
		this.charts = charts;
	}

	public Weather(AqiView aqiView, TqView tqView, ArrayList<ChartView> charts, List<TqView> hourTqs) {
		this.aqiView = aqiView;
		this.tqView = tqView;
		this.charts = charts;
		this.hourTqs = hourTqs;
	}
	
	public Weather(AqiView aqiView, TqView tqView, ArrayList<ChartView> charts, List<TqView> hourTqs, List<ValueRank> tables) {
		this.aqiView = aqiView;
		this.tqView = tqView;
		this.charts = charts;
		this.hourTqs = hourTqs;
		this.tables = tables;
	}

	public AqiView getAqiView() {
		return aqiView;
	}

	public void setAqiView(AqiView aqiView) {
		this.aqiView = aqiView;
	}

	public TqView getTqView() {
		return tqView;
	}

	public void setTqView(TqView tqView) {
		this.tqView = tqView;
	}

	public ArrayList<ChartView> getCharts() {
		return charts;
	}

	public void setCharts(ArrayList<ChartView> charts) {
		this.charts = charts;
	}

	public List<TqView> getHourTqs() {
		return hourTqs;
	}

	public void setHourTqs(List<TqView> hourTqs) {
		this.hourTqs = hourTqs;
	}

	/**
	 * Returns the tables field under the ValueRank name; it is null when the object was built by a
	 * constructor that does not take it.
	 */
	public List<ValueRank> getValueRanks() {
		return tables;
	}

	public void setValueRanks(List<ValueRank> tables) {
		this.tables = tables;
	}
}
