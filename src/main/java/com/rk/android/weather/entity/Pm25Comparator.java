package com.rk.android.weather.entity;

import java.util.Comparator;

public class Pm25Comparator implements Comparator<ValueRank> {

    /**
     * Sorts by ascending PM2.5. Equal values give 0, as does a call to getPm25 that throws,
     * and that exception is swallowed.
     */
    @Override
    public int compare(ValueRank first, ValueRank second) {
        int result = 0;
        try {
            result = Integer.compare(first.getPm25(), second.getPm25());
        } catch (Exception e) {
        }
        return result;
    }

}
