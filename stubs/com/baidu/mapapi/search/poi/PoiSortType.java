/*
 * Plain stand-in for the Baidu POI search SDK (a map search service, not rebuilt here): the order of the places found.
 */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
	distance_from_near_to_far
}
