package com.rk.android.weather.entity;

import java.util.Comparator;

public class Pm10Comparator implements Comparator<ValueRank> {

    /**
     * Sorts by ascending PM10. Equal values give 0; the result is also 0 when getPm10 throws,
     * and that exception is swallowed.
     */
    @Override
    public int compare(ValueRank first, ValueRank second) {
        int result = 0;
        try {
            result = Integer.compare(first.getPm10(), second.getPm10());
        } catch (Exception e) {
        }
        return result;
    }

}
