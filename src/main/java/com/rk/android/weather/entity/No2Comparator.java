/*
 * Orders ValueRank items by ascending NO2 value. If reading either value throws, the pair compares
 * as equal (0).
 */
package com.rk.android.weather.entity;

import java.util.Comparator;

public class No2Comparator implements Comparator<ValueRank> {

    @Override
    public int compare(ValueRank value1, ValueRank value2) {
        int ret = 0;
        try {
            ret = Integer.compare(value1.getNo2(), value2.getNo2());
        } catch (Exception e) {
        }
        return ret;
    }
}
