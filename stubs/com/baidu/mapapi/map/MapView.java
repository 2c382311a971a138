/*
 * Plain stand-in for the Baidu map SDK (the map renderer is not rebuilt here): a View that holds
 * its BaiduMap (the map's state) and draws nothing.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap();
	boolean scaleControl = true;
	boolean zoomControls = true;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		scaleControl = show;
	}

	public void showZoomControls(boolean show) {
		zoomControls = show;
	}

	/**
	 * Both are empty here; the Baidu MapView resumes and pauses its rendering in them.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/** The map stops telling its listeners. */
	public void onDestroy() {
		map.statusListener = null;
		map.markerListener = null;
	}
}
