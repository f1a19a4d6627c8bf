// Stand-in for AndroidPicker's DatimeEntity (library not served): a small replacement, one date
// and time (month 1-12, hour 0-23) used as an end of a DatimeWheelLayout's range.
package com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.entity;

import java.util.Calendar;

/**
 * Keeps flat public fields, where the library's entity holds separate date and time parts behind
 * getters.
 */
public class DatimeEntity {
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;

    private DatimeEntity(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    public static DatimeEntity now() {
        return new DatimeEntity(Calendar.getInstance());
    }

    public static DatimeEntity yearOnFuture(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return new DatimeEntity(calendar);
    }
}
