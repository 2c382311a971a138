/*
 * Plain stand-in for the Baidu POI search SDK (a map search service, not rebuilt here): the details of one
 * place. The stand-in makes no detail search, so none is ever delivered.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
