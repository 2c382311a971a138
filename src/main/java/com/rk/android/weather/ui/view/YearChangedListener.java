/*
 * Rebuilds the dialog's day list when the year changes, since CalendarUtil.getDaysInMonth takes
 * the year as well as the month.
 */
package com.rk.android.weather.ui.view;

class YearChangedListener implements PickerView.OnItemSelectedListener {
    final DateChooseDialog dialog;

    YearChangedListener(DateChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(String item) {
        dialog.updateDays();
    }
}
