// Stand-in for AndroidPicker's OnDatimePickedListener (library not served): a small replacement,
// told the date and time confirmed in a DatimePicker (month 1-12, hour 0-23).
package com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.contract;

public interface OnDatimePickedListener {
    void onDatimePicked(int year, int month, int day, int hour, int minute, int second);
}
