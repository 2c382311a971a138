package com.rk.android.weather.entity;

import java.util.Comparator;

public class Pm10Comparator implements Comparator<ValueRank> {

    /**
     * Sorts by ascending PM10. Equal values give -1, so the result is 0 only when getPm10 throws,
     * and that exception is swallowed.
     */
    @Override
    public int compare(ValueRank first, ValueRank second) {
        int result = 0;
        try {
            result = first.getPm10() <= second.getPm10() ? -1 : 1;
        } catch (Exception e) {
        }
        return result;
    }

}
