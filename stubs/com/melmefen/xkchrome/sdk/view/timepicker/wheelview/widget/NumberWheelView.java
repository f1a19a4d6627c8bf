// Stand-in for AndroidPicker's NumberWheelView (library not served): a small replacement, a
// WheelView over a range of whole numbers shown with at least two digits, that keeps its number
// (moved into the range) when the range changes.
package com.melmefen.xkchrome.sdk.view.timepicker.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NumberWheelView extends WheelView {
    private int min;
    private boolean hasRange;

    public NumberWheelView(Context context) {
        this(context, null);
    }

    public NumberWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(int min, int max) {
        int keep = hasRange ? getCurrentNumber() : min;
        List<Integer> numbers = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            numbers.add(i);
        }
        this.min = min;
        hasRange = true;
        setData(numbers);
        setDefaultValue(keep);
    }

    public void setDefaultValue(int value) {
        setDefaultPosition(value - min);
    }

    public int getCurrentNumber() {
        return (Integer) getCurrentItem();
    }

    @Override
    protected String formatItem(Object item) {
        return String.format(Locale.US, "%02d", (Integer) item);
    }
}
