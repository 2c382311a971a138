/*
 * Keeps daily step, calorie and distance totals in WeatherSettings by adding each increment the
 * step service reports. A step update also stamps the current time. When the stored stamp falls on
 * an earlier calendar day, it clears all three totals before counting the new steps. After each
 * step update, the activity's handler, when present, is sent message 10007.
 */
package com.rk.android.weather;

import android.os.Message;

import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.step.StepService;
import com.rk.android.weather.ui.MyActivity;

import java.util.Date;

/**
 * 计步器监听器
 */
class StepCounterListener implements StepService.StepListener {

    final RKApplication application;

    StepCounterListener(RKApplication application) {
        this.application = application;
    }

    @Override
    public void onStepsChanged(int value) {
        int stepCnt = WeatherSettings.getStepCount();
        stepCnt += value;
        WeatherSettings.setStepCount(stepCnt);
        // The day check compares against the previous stamp, so it must run before setStepDate
        // below. For example, with a total of 5000 from yesterday and 12 new steps, 5012 is
        // written first, then reset to 0 and rewritten as 12.
        if (isNewDay()) {
            WeatherSettings.setStepCount(0);
            WeatherSettings.setStepCalories(0.0F);
            WeatherSettings.setStepDistance(0.0F);
            stepCnt = WeatherSettings.getStepCount();
            stepCnt += value;
            WeatherSettings.setStepCount(stepCnt);
        }
        long stepDate = System.currentTimeMillis();
        WeatherSettings.setStepDate(stepDate);
        if (MyActivity.instance != null && MyActivity.instance.getHandler() != null) {
            Message msg = Message.obtain();
            msg.what = 10007;
            MyActivity.instance.getHandler().sendMessage(msg);
        }
    }

    @Override
    public void onStepCountReset(int value) {
    }

    @Override
    public void onCaloriesChanged(float value) {
        float calories = WeatherSettings.getStepCalories();
        calories += value;
        WeatherSettings.setStepCalories(calories);
    }

    @Override
    public void onSpeedChanged(float value) {

    }

    @Override
    public void onDistanceChanged(float value) {
        float distance = WeatherSettings.getStepDistance();
        distance += value;
        WeatherSettings.setStepDistance(distance);
    }

    /**
     * Compares calendar fields of now and the stored stamp: a later year decides first, then a
     * later month, then a later day of month. For example, a 31 Dec stamp against 1 Jan now
     * returns true through the year test. getMonth is zero-based and getYear counts from 1900, but
     * both sides use the same scale.
     */
    private boolean isNewDay() {
        Date today = new Date();
        int day = today.getMonth();
        int date = today.getDate();
        Date preDate = new Date(WeatherSettings.getStepDate());
        int preDay = preDate.getMonth();
        int preDate1 = preDate.getDate();
        if (today.getYear() != preDate.getYear()) {
            return today.getYear() > preDate.getYear();
        }
        if (day == preDay) {
            return date > preDate1;
        } else return day > preDay;
    }
}
