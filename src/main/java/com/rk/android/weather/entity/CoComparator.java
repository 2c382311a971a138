package com.rk.android.weather.entity;

import java.util.Comparator;

/**
 * Orders ValueRank items by ascending CO; equal values compare as 0.
 */
public class CoComparator implements Comparator<ValueRank> {

    @Override
    public int compare(ValueRank value1, ValueRank value2) {
        int ret = 0;
        // Any exception while reading the values leaves the result at 0.
        try {
            ret = Integer.compare(value1.getCo(), value2.getCo());
        } catch (Exception e) {
        }
        return ret;
    }
}
