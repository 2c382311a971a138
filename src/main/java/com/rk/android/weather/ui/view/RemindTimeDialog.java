/*
 * Dialog for picking a reminder's repeat cycle, hour and minute on three PickerView wheels from
 * the add_time layout. onCreate fills the pickers and preselects either the values of the
 * RemindTime passed in, or the daily cycle and the current clock time. Callers read the choice
 * through getCycleCode, getWeekIndex and getTimeString. Those return their defaults until the
 * dialog has been created, because the picker fields stay null before onCreate.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.RemindTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RemindTimeDialog extends Dialog {
    private RemindTime remindTime;

    private PickerView cyclePicker;
    private PickerView hourPicker;
    private PickerView minutePicker;

    public RemindTimeDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public RemindTimeDialog(Context context, RemindTime remindTime) {
        super(context, R.style.MyDialogStyle);
        this.remindTime = remindTime;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_time);
        initViews();
        initPickers();
    }

    private void initViews() {
        cyclePicker = (PickerView) findViewById(R.id.cyclePicker);
        hourPicker = (PickerView) findViewById(R.id.hourPicker);
        minutePicker = (PickerView) findViewById(R.id.minutePicker);
    }

    /**
     * The cycle labels here must match the strings compared in getCycleCode and getWeekIndex,
     * since the selection is mapped back by text equality.
     */
    private void initPickers() {
        List<String> cycles = new ArrayList<String>();
        List<String> hours = new ArrayList<String>();
        List<String> minutes = new ArrayList<String>();
        cycles.add("每天");
        cycles.add("工作日");
        cycles.add("周一");
        cycles.add("周二");
        cycles.add("周三");
        cycles.add("周四");
        cycles.add("周五");
        cycles.add("周六");
        cycles.add("周日");
        for (int i = 0; i < 24; i++) {
            // Values are zero padded to two digits, e.g. 7 becomes "07", matching the "HH" and
            // "mm" strings used for preselection.
            String hour = i < 10 ? "0" + i : "" + i;
            hours.add(hour);
        }
        for (int i = 0; i < 60; i++) {
            String minute = i < 10 ? "0" + i : "" + i;
            minutes.add(minute);
        }
        cyclePicker.setItems(cycles);
        hourPicker.setItems(hours);
        minutePicker.setItems(minutes);

        if (remindTime != null) {
            cyclePicker.selectItem(remindTime.getCycleStr());
            // selectItem takes strings here, so getHour and getMinute must produce the same
            // two-digit form as the lists to be found.
            hourPicker.selectItem(remindTime.getHour());
            minutePicker.selectItem(remindTime.getMinute());
        } else {
            cyclePicker.selectItem("每天");
            hourPicker.selectItem(currentHour());
            minutePicker.selectItem(currentMinute());
        }
    }

    /**
     * Maps the selected label to a one-letter code. The daily label or no selection gives "D" and
     * the workday label gives "S". Any other label, i.e. a single weekday, gives "W".
     */
    public String getCycleCode() {
        if (cyclePicker == null) {
            return "D";
        }
        String selectedItem = cyclePicker.getSelectedItem();
        if (TextUtils.isEmpty(selectedItem)) {
            return "D";
        }
        if (selectedItem.equals("每天")) {
            return "D";
        }
        if (selectedItem.equals("工作日")) {
            return "S";
        }
        return "W";
    }

    /**
     * Counts from Monday as 0 to Sunday as 6. Any cycle other than "W", or an unmatched label,
     * also yields 0, so callers cannot tell Monday from the default by this value alone.
     */
    public int getWeekIndex() {
        if (getCycleCode().equals("W") && cyclePicker != null) {
            String selectedItem = cyclePicker.getSelectedItem();
            if (TextUtils.isEmpty(selectedItem)) {
                return 0;
            }
            if (selectedItem.equals("周一")) {
                return 0;
            }
            if (selectedItem.equals("周二")) {
                return 1;
            }
            if (selectedItem.equals("周三")) {
                return 2;
            }
            if (selectedItem.equals("周四")) {
                return 3;
            }
            if (selectedItem.equals("周五")) {
                return 4;
            }
            if (selectedItem.equals("周六")) {
                return 5;
            }
            if (selectedItem.equals("周日")) {
                return 6;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Joins the two picker values as "HH:mm"; for example "08" and "05" give "08:05". Returns null
     * when either picker is absent or has no selection.
     */
    public String getTimeString() {
        if (hourPicker != null && minutePicker != null
                && !TextUtils.isEmpty(hourPicker.getSelectedItem())
                && !TextUtils.isEmpty(minutePicker.getSelectedItem())) {
            return hourPicker.getSelectedItem() + ":" + minutePicker.getSelectedItem();
        }
        return null;
    }

    private String currentHour() {
        // SimpleDateFormat uses the default time zone, so the preselected time is the device's
        // local time.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    private String currentMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
