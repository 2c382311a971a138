/*
 * Plain stand-in for the Baidu POI search SDK (a map search service, not rebuilt here). A nearby
 * search answers, on the main thread, with the places that the host's Geocoder knows around the
 * point (getFromLocation), those with a position kept only within the radius, nearest first when
 * asked, one page. The place's name is the address's feature name. The Geocoder knows no kinds
 * of place, so the keyword does not narrow the search. A Geocoder failure gives a result with no
 * list.
 */
package com.baidu.mapapi.search.poi;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		final double lat = option.location.latitude;
		final double lng = option.location.longitude;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult(search(option, lat, lng)));
				}
			}
		});
		return true;
	}

	private static List<PoiInfo> search(PoiNearbySearchOption option, final double lat, final double lng) {
		List<Address> found;
		try {
			// The host's Geocoder answers here instead of the Baidu place service, so it may give
			// fewer addresses than asked and later pages may be empty.
			found = new Geocoder(ActivityThread.currentApplication()).getFromLocation(lat, lng,
					(option.pageNum + 1) * option.pageCapacity);
		} catch (Exception e) {
			return null;
		}
		List<Address> near = new ArrayList<Address>();
		if (found != null) {
			for (Address a : found) {
				if (distance(a, lat, lng) <= option.radius) {
					near.add(a);
				}
			}
		}
		if (option.sortType == PoiSortType.distance_from_near_to_far) {
			Collections.sort(near, new Comparator<Address>() {
				@Override
				public int compare(Address a, Address b) {
					return Float.compare(distance(a, lat, lng), distance(b, lat, lng));
				}
			});
		}
		List<PoiInfo> result = new ArrayList<PoiInfo>();
		int from = option.pageNum * option.pageCapacity;
		for (int i = from; i < near.size() && i < from + option.pageCapacity; i++) {
			PoiInfo info = new PoiInfo();
			info.name = near.get(i).getFeatureName();
			result.add(info);
		}
		return result;
	}

	/** Metres from the point; 0 for an address with no position. */
	private static float distance(Address a, double lat, double lng) {
		if (!a.hasLatitude() || !a.hasLongitude()) {
			return 0;
		}
		float[] d = new float[1];
		Location.distanceBetween(lat, lng, a.getLatitude(), a.getLongitude(), d);
		return d[0];
	}

	/** Results are no longer delivered. */
	public void destroy() {
		listener = null;
	}
}
