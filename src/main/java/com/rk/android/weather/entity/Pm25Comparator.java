package com.rk.android.weather.entity;

import java.util.Comparator;

public class Pm25Comparator implements Comparator<ValueRank> {

    /**
     * Sorts by ascending PM2.5. Equal values give -1, so the result is 0 only when getPm25 throws,
     * and that exception is swallowed.
     */
    @Override
    public int compare(ValueRank first, ValueRank second) {
        int result = 0;
        try {
            result = first.getPm25() <= second.getPm25() ? -1 : 1;
        } catch (Exception e) {
        }
        return result;
    }

}
