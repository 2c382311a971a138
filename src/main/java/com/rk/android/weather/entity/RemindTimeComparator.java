/*
 * Orders reminder times by comparing their getTime strings as text, so W entries compare on hh:mm
 * only, and a null time makes the caught exception yield 0.
 */
package com.rk.android.weather.entity;

import java.util.Comparator;

/**
 * 用于提醒时间排序
 * 
 *
 */
public class RemindTimeComparator implements Comparator<RemindTime> {
    
    @Override
    public int compare(RemindTime first, RemindTime second) {
        int result = 0;
        try {
            result = first.getTime().compareTo(second.getTime());
        } catch (Exception e) {
        }
        return result;
    }

}
