/*
 * Plain stand-in for the Baidu map SDK (the map renderer is not rebuilt here): a change of the map status: a new centre and zoom, or a step of the zoom.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final LatLng target;
	final float zoom;
	final float zoomBy;

	MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	/** The status after this change, with the zoom kept between min and max. */
	MapStatus apply(MapStatus status, float min, float max) {
		float z = Float.isNaN(zoom) ? status.zoom + zoomBy : zoom;
		return new MapStatus(target != null ? target : status.target, Math.max(min, Math.min(max, z)));
	}
}
