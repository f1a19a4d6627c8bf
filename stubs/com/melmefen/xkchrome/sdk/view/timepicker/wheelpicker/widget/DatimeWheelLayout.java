// Stand-in for AndroidPicker's DatimeWheelLayout as customised here (library not served): a small
// replacement showing wheel_picker_datime (a confirm button over the date and time wheels, laid
// side by side) that keeps every wheel inside the range set with setRange, and passes the
// pickers' looks on to all its wheels.
package com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.entity.DatimeEntity;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelview.widget.NumberWheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Wheel changes reach no outside listener, unlike the library's layout, which reports them through
 * a datime-selected listener.
 */
public class DatimeWheelLayout extends LinearLayout {
    private final DateWheelLayout dateWheelLayout;
    private final TimeWheelLayout timeWheelLayout;
    private final TextView confirmView;
    private final List<NumberWheelView> wheels;
    private DatimeEntity start;
    private DatimeEntity end;

    public DatimeWheelLayout(Context context) {
        this(context, null);
    }

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.wheel_picker_datime, this);
        confirmView = findViewById(R.id.tvConfirm);
        dateWheelLayout = findViewById(R.id.wheel_picker_date_wheel);
        timeWheelLayout = findViewById(R.id.wheel_picker_time_wheel);
        // The date and time wheels go in one row under the confirm button.
        LinearLayout root = (LinearLayout) getChildAt(0);
        root.removeView(dateWheelLayout);
        root.removeView(timeWheelLayout);
        LinearLayout row = new LinearLayout(context);
        row.addView(dateWheelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        row.addView(timeWheelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        root.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        wheels = Arrays.asList(dateWheelLayout.yearWheel, dateWheelLayout.monthWheel, dateWheelLayout.dayWheel,
                timeWheelLayout.hourWheel, timeWheelLayout.minuteWheel, timeWheelLayout.secondWheel);
        for (NumberWheelView wheel : wheels) {
            wheel.setOnWheelChangedListener((view, position) -> fitRanges());
        }
        setRange(DatimeEntity.now(), DatimeEntity.yearOnFuture(10));
    }

    /** The button that confirms the choice; DatimePicker listens to it. */
    public TextView getConfirmView() {
        return confirmView;
    }

    public void setRange(DatimeEntity startValue, DatimeEntity endValue) {
        start = startValue;
        end = endValue;
        dateWheelLayout.yearWheel.setRange(start.year, end.year);
        dateWheelLayout.yearWheel.setDefaultValue(start.year);
        fitRanges();
    }

    /** Narrows each wheel after the year to what the range allows for the wheels before it. */
    private void fitRanges() {
        int year = getSelectedYear();
        boolean atStart = year == start.year;
        boolean atEnd = year == end.year;
        dateWheelLayout.monthWheel.setRange(atStart ? start.month : 1, atEnd ? end.month : 12);
        int month = getSelectedMonth();
        atStart &= month == start.month;
        atEnd &= month == end.month;
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        dateWheelLayout.dayWheel.setRange(atStart ? start.day : 1, atEnd ? end.day : days);
        int day = getSelectedDay();
        atStart &= day == start.day;
        atEnd &= day == end.day;
        timeWheelLayout.hourWheel.setRange(atStart ? start.hour : 0, atEnd ? end.hour : 23);
        int hour = timeWheelLayout.hourWheel.getCurrentNumber();
        atStart &= hour == start.hour;
        atEnd &= hour == end.hour;
        timeWheelLayout.minuteWheel.setRange(atStart ? start.minute : 0, atEnd ? end.minute : 59);
        int minute = timeWheelLayout.minuteWheel.getCurrentNumber();
        atStart &= minute == start.minute;
        atEnd &= minute == end.minute;
        timeWheelLayout.secondWheel.setRange(atStart ? start.second : 0, atEnd ? end.second : 59);
    }

    public int getSelectedYear() {
        return dateWheelLayout.yearWheel.getCurrentNumber();
    }

    public int getSelectedMonth() {
        return dateWheelLayout.monthWheel.getCurrentNumber();
    }

    public int getSelectedDay() {
        return dateWheelLayout.dayWheel.getCurrentNumber();
    }

    public int getSelectedHour() {
        return shownNumber(timeWheelLayout.hourWheel);
    }

    public int getSelectedMinute() {
        return shownNumber(timeWheelLayout.minuteWheel);
    }

    public int getSelectedSecond() {
        return shownNumber(timeWheelLayout.secondWheel);
    }

    /** A hidden time wheel counts as 0. */
    private static int shownNumber(NumberWheelView wheel) {
        return wheel.getVisibility() == VISIBLE ? wheel.getCurrentNumber() : 0;
    }

    public void setDateMode(int dateMode) {
        dateWheelLayout.setDateMode(dateMode);
    }

    public void setTimeMode(int timeMode) {
        timeWheelLayout.setTimeMode(timeMode);
    }

    public void setDateLabel(String year, String month, String day) {
        dateWheelLayout.setDateLabel(year, month, day);
    }

    public void setTimeLabel(String hour, String minute, String second) {
        timeWheelLayout.setTimeLabel(hour, minute, second);
    }

    public void setIndicatorEnabled(boolean enabled) {
        for (NumberWheelView wheel : wheels) {
            wheel.setIndicatorEnabled(enabled);
        }
    }

    public void setSelectedTextColor(int color) {
        for (NumberWheelView wheel : wheels) {
            wheel.setSelectedTextColor(color);
        }
    }

    public void setSelectedTextBold(boolean bold) {
        for (NumberWheelView wheel : wheels) {
            wheel.setSelectedTextBold(bold);
        }
    }

    public void setCurtainEnabled(boolean enabled) {
        for (NumberWheelView wheel : wheels) {
            wheel.setCurtainEnabled(enabled);
        }
    }

    public void setCurtainColor(int color) {
        for (NumberWheelView wheel : wheels) {
            wheel.setCurtainColor(color);
        }
    }

    /** Corner radius of the curtain, in pixels. */
    public void setCurtainCorner(int radius) {
        for (NumberWheelView wheel : wheels) {
            wheel.setCurtainCorner(radius);
        }
    }

    public void setCurvedEnabled(boolean enabled) {
        for (NumberWheelView wheel : wheels) {
            wheel.setCurvedEnabled(enabled);
        }
    }

    public void setCurvedMaxAngle(int angle) {
        for (NumberWheelView wheel : wheels) {
            wheel.setCurvedMaxAngle(angle);
        }
    }

    public void setCurvedIndicatorSpace(int space) {
        for (NumberWheelView wheel : wheels) {
            wheel.setCurvedIndicatorSpace(space);
        }
    }
}
