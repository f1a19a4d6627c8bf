/*
 * Keeps one GradientDrawable as the background and colours it in the constructor. onMeasure forces
 * at least a square, and onSizeChanged sets the corner radius from the final height, so the ends
 * are always fully round.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmefen.xkchrome.sdk.R;

/**
 * A count badge: white centred text on a red pill whose corner radius is half the height, so one
 * digit gives a circle.
 */
public class CircleFilletTextView extends AppCompatTextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public CircleFilletTextView(@NonNull Context context) {
        this(context, null);
    }

    public CircleFilletTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground.setColor(getResources().getColor(R.color.redColor));
        setBackground(mBackground);
        setTextColor(getResources().getColor(R.color.whiteColor));
        setGravity(Gravity.CENTER);
        // 4dp of horizontal padding, cast down to whole pixels, with none vertically, so the text
        // height alone decides how tall the badge is.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement is taken first, and only then widened.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Never narrower than tall, so short counts stay round.
        if (getMeasuredWidth() < getMeasuredHeight()) {
            // For example, a one-digit count measured at 20x30 becomes 30x30, which the
            // half-height radius draws as a circle.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This runs whenever the laid-out size changes, so the radius follows height changes such
        // as a new text size.
        mBackground.setCornerRadius(h / 2f);
    }
}
