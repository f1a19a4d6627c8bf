// Stand-in for AndroidPicker's TimeWheelLayout (library not served): a small replacement holding
// the 24-hour hour, minute and second wheels of wheel_picker_time side by side, each with its
// label; the time mode picks whether seconds show. (The 12-hour modes are not covered: the
// meridiem wheel stays hidden.)
package com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelview.widget.NumberWheelView;

public class TimeWheelLayout extends LinearLayout {
    final NumberWheelView hourWheel;
    final NumberWheelView minuteWheel;
    final NumberWheelView secondWheel;
    private final TextView hourLabel;
    private final TextView minuteLabel;
    private final TextView secondLabel;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.wheel_picker_time, this);
        DateWheelLayout.lineUp((LinearLayout) getChildAt(0));
        hourWheel = findViewById(R.id.wheel_picker_time_hour_wheel);
        minuteWheel = findViewById(R.id.wheel_picker_time_minute_wheel);
        secondWheel = findViewById(R.id.wheel_picker_time_second_wheel);
        hourLabel = findViewById(R.id.wheel_picker_time_hour_label);
        minuteLabel = findViewById(R.id.wheel_picker_time_minute_label);
        secondLabel = findViewById(R.id.wheel_picker_time_second_label);
        findViewById(R.id.wheel_picker_time_meridiem_wheel).setVisibility(GONE);
        setTimeMode(0);
    }

    /** -1 shows no time, 0 hour and minute, 1 hour, minute and second. */
    public void setTimeMode(int timeMode) {
        DateWheelLayout.show(timeMode != -1, hourWheel, hourLabel);
        DateWheelLayout.show(timeMode != -1, minuteWheel, minuteLabel);
        // Only mode 1 shows the second wheel, so a mode asking for 12-hour time with seconds still
        // hides it, unlike AndroidPicker's TimeWheelLayout, which shows seconds there.
        DateWheelLayout.show(timeMode == 1, secondWheel, secondLabel);
    }

    public void setTimeLabel(String hour, String minute, String second) {
        hourLabel.setText(hour);
        minuteLabel.setText(minute);
        secondLabel.setText(second);
    }
}
