/*
 * Plain stand-in for the Baidu map SDK (the map renderer is not rebuilt here): the state of one
 * MapView: status (centre, zoom within its limits), markers added, the user's position and how it
 * is shown. animateMapStatus tells the status listener on the main thread, the change ending after
 * the animation's duration, as the real map does.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12);
	float maxZoom = 19;
	float minZoom = 3;
	OnMapStatusChangeListener statusListener;
	OnMarkerClickListener markerListener;
	boolean myLocationEnabled;
	MyLocationConfiguration myLocationConfiguration;
	MyLocationData myLocationData;

	BaiduMap() {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/**
	 * Stored but never called, since this map draws nothing that can be tapped.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
	}

	public float getMaxZoomLevel() {
		return maxZoom;
	}

	public float getMinZoomLevel() {
		return minZoom;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/**
	 * Returns a Marker here, where the Baidu SDK returns an Overlay.
	 */
	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		animateMapStatus(update, 300);
	}

	public void animateMapStatus(final MapStatusUpdate update, int durationMs) {
		final MapStatus start = status;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChangeStart(start);
				}
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				status = update.apply(status, minZoom, maxZoom);
				if (statusListener != null) {
					statusListener.onMapStatusChange(status);
					statusListener.onMapStatusChangeFinish(status);
				}
			}
		}, durationMs);
	}
}
