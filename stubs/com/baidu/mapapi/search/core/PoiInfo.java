/*
 * Plain stand-in for the Baidu POI search SDK (a map search service, not rebuilt here): one place found.
 */
package com.baidu.mapapi.search.core;

public class PoiInfo {

	/**
	 * This is the only field here, while the Baidu PoiInfo also holds the place's address and
	 * location.
	 */
	public String name;
}
