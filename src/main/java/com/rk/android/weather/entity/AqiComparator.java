package com.rk.android.weather.entity;

import java.util.Comparator;

/**
 * Orders ValueRank items by ascending AQI; equal values compare as 0.
 */
public class AqiComparator implements Comparator<ValueRank> {

    @Override
    public int compare(ValueRank value1, ValueRank value2) {
        int ret = 0;
        // Any exception while reading the values leaves the result at 0.
        try {
            ret = Integer.compare(value1.getAqi(), value2.getAqi());
        } catch (Exception e) {
        }
        return ret;
    }
}
