/*
 * Plain stand-in for the Baidu POI search SDK (a map search service, not rebuilt here): receives the results,
 * on the main thread.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
