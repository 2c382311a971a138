/*
 * Date picker dialog built from year, month and day PickerViews; getDate joins their selections
 * with dashes. onCreate fills the years from 1900 to the current year and the months 01 to 12,
 * preselects from initialDate or today, then builds the day list for the selected month. The year
 * and month listeners rebuild the day list. The day listener records the choice in selectedDay, so
 * that day survives a rebuild when it still exists.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateChooseDialog extends Dialog {
    private PickerView yearPicker;
    private PickerView monthPicker;
    private PickerView dayPicker;
    private String initialDate;
    /**
     * Package-private so the listener classes can write it. Holds the zero-padded day to reselect
     * after the day list is rebuilt.
     */
    String selectedDay;

    public DateChooseDialog(Context context, String initialDate) {
        super(context, R.style.MyDialogStyle);
        this.initialDate = initialDate;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_date);

        findPickers();
        setupPickers();
    }

    private void findPickers() {
        yearPicker = (PickerView) findViewById(R.id.yearPicker);
        monthPicker = (PickerView) findViewById(R.id.monthPicker);
        dayPicker = (PickerView) findViewById(R.id.dayPicker);
    }

    private void setupPickers() {
        final List<String> years = new ArrayList<String>();
        final List<String> months = new ArrayList<String>();

        // The upper bound comes from getCurrentYear on each iteration; the list always ends at the
        // current year.
        for (int year = 1900; year <= Integer.parseInt(getCurrentYear()); year++) {
            years.add(String.valueOf(year));
        }

        for (int month = 1; month <= 12; month++) {
            // Zero-padded to match the "MM" format and a two-digit month in initialDate; for
            // example, 3 becomes "03".
            months.add(month < 10 ? "0" + month : "" + month);
        }

        yearPicker.setItems(years);
        monthPicker.setItems(months);

        if (!TextUtils.isEmpty(initialDate)) {
            // Expects year-month-day separated by dashes. Any value that does not split into
            // exactly three parts falls back to today's year and month.
            String[] date = initialDate.split("-");
            if (date != null && date.length == 3) {
                yearPicker.selectItem(date[0]);
                monthPicker.selectItem(date[1]);
                selectedDay = date[2];
            } else {
                yearPicker.selectItem(getCurrentYear());
                monthPicker.selectItem(getCurrentMonth());
                selectedDay = null;
            }
        } else {
            yearPicker.selectItem(getCurrentYear());
            monthPicker.selectItem(getCurrentMonth());
            selectedDay = null;
        }

        updateDays();

        setListeners();
    }

    /**
     * Builds one entry per day from CalendarUtil.getDaysInMonth for the selected year and month,
     * then reselects selectedDay. It falls back first to today's day, then to "01" when that day
     * is not in the list; for example, "31" after switching to a 30-day month becomes "01".
     * Package-private because the listeners call it.
     */
    final void updateDays() {
        final List<String> days = new ArrayList<String>();

        for (int day = 1; day <= CalendarUtil.getDaysInMonth(Integer.parseInt(yearPicker.getSelectedItem()),
                Integer.parseInt(monthPicker.getSelectedItem())); day++) {
            days.add(day < 10 ? "0" + day : "" + day);
        }

        dayPicker.setItems(days);

        // Null only when initialDate gave no day, so the first build uses today's day.
        if (TextUtils.isEmpty(selectedDay)) {
            selectedDay = getCurrentDay();
        }

        if (!days.contains(selectedDay)) {
            selectedDay = "01";
        }

        dayPicker.selectItem(selectedDay);
    }

    private void setListeners() {
        yearPicker.setListener(new YearChangedListener(this));

        monthPicker.setListener(new MonthChangedListener(this));

        dayPicker.setListener(new DayChangedListener(this));
    }

    /**
     * Gives year, zero-padded month and zero-padded day joined by dashes, the same shape that
     * initialDate is parsed from.
     */
    public String getDate() {
        return new StringBuilder(String.valueOf(yearPicker.getSelectedItem())).append("-")
                .append(monthPicker.getSelectedItem()).append("-").append(dayPicker.getSelectedItem()).toString();
    }

    /**
     * A new formatter per call, using the default locale and time zone.
     */
    private String getCurrentYear() {
        return new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
    }

    private String getCurrentMonth() {
        return new SimpleDateFormat("MM").format(new Date(System.currentTimeMillis()));
    }

    private String getCurrentDay() {
        return new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis()));
    }
}
