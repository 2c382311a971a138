/*
 * Rebuilds the dialog's day list when a month is picked, so its length fits the new month and a
 * day that no longer exists falls back to "01".
 */
package com.rk.android.weather.ui.view;

class MonthChangedListener implements PickerView.OnItemSelectedListener {
    final DateChooseDialog dialog;

    MonthChangedListener(DateChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(String item) {
        dialog.updateDays();
    }
}
