/*
 * Reads city rows from the city content provider into City objects. readCityList is the shared row
 * mapper. It looks up each column by name and tolerates a missing one, so the same code reads
 * tables with different column sets. queryPostId and getCityByPostId are lookups on the city table
 * through a ContentResolver.
 */
package com.rk.android.weather.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.db.CityProvider;
import com.rk.android.weather.db.CityProvider.CityConstants;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.TqView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市库(city、hotcity、tmpcity表)查询
 */
public class CityQueryUtils {

    /**
     * 把查询结果读成城市列表并关闭cursor。city/hotcity表没有的列(天气、空气质量等)保持默认值
     */
    public static List<City> readCityList(Cursor cursor) {
        List<City> cities = new ArrayList<City>();
        // ContentResolver.query can return null; that gives an empty list rather than null.
        if (cursor == null) {
            return cities;
        }
        try {
            // One Gson instance is reused for every row's TqView JSON.
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                City city = new City();
                city.setProvince(getString(cursor, CityConstants.PROVINCE));
                city.setCity(getString(cursor, CityConstants.CITY));
                city.setName(getString(cursor, CityConstants.NAME));
                city.setPinyin(getString(cursor, CityConstants.PINYIN));
                city.setPy(getString(cursor, CityConstants.PY));
                city.setPostID(getString(cursor, CityConstants.POST_ID));
                city.setRefreshTime(getLong(cursor, CityConstants.REFRESH_TIME));
                // The flag is stored as an integer and only 1 counts as true; a missing column
                // reads as 0, meaning false.
                city.setIsLocation(getInt(cursor, CityConstants.ISLOCATION) == 1);
                city.setAqi(getInt(cursor, CityConstants.aqi));
                city.setPm25(getInt(cursor, CityConstants.pm25));
                city.setPm10(getInt(cursor, CityConstants.pm10));
                city.setNo2(getInt(cursor, CityConstants.no2));
                city.setSo2(getInt(cursor, CityConstants.so2));
                city.setCo(getInt(cursor, CityConstants.co));
                city.setO3(getInt(cursor, CityConstants.o3));
                city.setQuality(getString(cursor, CityConstants.QUALITY));
                city.setRanking(getInt(cursor, CityConstants.RANKING));
                String tqView = getString(cursor, CityConstants.TQ_VIEW);
                // Empty or absent weather JSON leaves tqView unset. Malformed JSON throws out of
                // the loop, but the finally block still closes the cursor.
                if (!TextUtils.isEmpty(tqView)) {
                    city.setTqView(gson.fromJson(tqView, TqView.class));
                }
                cities.add(city);
            }
        } finally {
            // The cursor passed in is owned and closed here, so callers must not use it
            // afterwards.
            cursor.close();
        }
        return cities;
    }

    /**
     * 按城市名查城市编号(postID)，没有时返回null
     */
    public static String queryPostId(ContentResolver resolver, String cityName) {
        String postId = null;
        Cursor cursor = resolver.query(CityProvider.CITY_CONTENT_URI, new String[]{CityConstants.POST_ID},
                CityConstants.NAME + " = ?", new String[]{cityName}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // When several cities share the name, only the first row the provider returns
                    // is used.
                    postId = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return postId;
    }

    /**
     * 按城市编号从城市库(city表)取城市，没有时返回null
     */
    public static City getCityByPostId(ContentResolver resolver, String postId) {
        List<City> cities = readCityList(resolver.query(CityProvider.CITY_CONTENT_URI, null,
                CityConstants.POST_ID + " = ?", new String[]{postId}, null));
        // If several rows share the postID, the first row returned wins.
        return cities.isEmpty() ? null : cities.get(0);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an absent column. These helpers then fall back to null or
        // 0 instead of throwing.
        return index < 0 ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
