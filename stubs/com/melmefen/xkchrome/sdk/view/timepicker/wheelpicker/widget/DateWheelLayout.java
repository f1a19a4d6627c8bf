// Stand-in for AndroidPicker's DateWheelLayout (library not served): a small replacement holding
// the day, month and year wheels of wheel_picker_date side by side, each with its label; the
// date mode picks which of them show.
package com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelview.widget.NumberWheelView;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelview.widget.WheelView;

/**
 * Sets no wheel ranges itself and does not fit the days to each month; here DatimeWheelLayout
 * narrows the wheels, while the library's DateWheelLayout keeps its own range and month lengths.
 */
public class DateWheelLayout extends LinearLayout {
    final NumberWheelView yearWheel;
    final NumberWheelView monthWheel;
    final NumberWheelView dayWheel;
    private final TextView yearLabel;
    private final TextView monthLabel;
    private final TextView dayLabel;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.wheel_picker_date, this);
        lineUp((LinearLayout) getChildAt(0));
        yearWheel = findViewById(R.id.wheel_picker_date_year_wheel);
        monthWheel = findViewById(R.id.wheel_picker_date_month_wheel);
        dayWheel = findViewById(R.id.wheel_picker_date_day_wheel);
        yearLabel = findViewById(R.id.wheel_picker_date_year_label);
        monthLabel = findViewById(R.id.wheel_picker_date_month_label);
        dayLabel = findViewById(R.id.wheel_picker_date_day_label);
    }

    /** -1 shows no date, 0 year-month-day, 1 year-month, 2 month-day. */
    public void setDateMode(int dateMode) {
        show(dateMode != -1 && dateMode != 2, yearWheel, yearLabel);
        show(dateMode != -1, monthWheel, monthLabel);
        show(dateMode != -1 && dateMode != 1, dayWheel, dayLabel);
    }

    public void setDateLabel(String year, String month, String day) {
        yearLabel.setText(year);
        monthLabel.setText(month);
        dayLabel.setText(day);
    }

    static void show(boolean visible, View wheel, View label) {
        wheel.setVisibility(visible ? VISIBLE : GONE);
        label.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Puts a wheel layout's wheels in one row, sharing its width. */
    static void lineUp(LinearLayout row) {
        row.setOrientation(HORIZONTAL);
        for (int i = 0; i < row.getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) row.getChildAt(i).getLayoutParams();
            lp.gravity = Gravity.CENTER_VERTICAL;
            if (row.getChildAt(i) instanceof WheelView) {
                lp.width = 0;
                lp.weight = 1;
            }
        }
    }
}
