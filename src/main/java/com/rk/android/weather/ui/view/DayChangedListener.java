/*
 * Copies each day the user picks into the dialog's selectedDay, so updateDays can keep that day
 * when the year or month changes.
 */
package com.rk.android.weather.ui.view;

class DayChangedListener implements PickerView.OnItemSelectedListener {
    final DateChooseDialog dialog;

    DayChangedListener(DateChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(String item) {
        dialog.selectedDay = item;
    }
}
