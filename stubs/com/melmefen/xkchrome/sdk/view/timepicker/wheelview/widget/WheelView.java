// Stand-in for AndroidPicker's WheelView (library not served): a small replacement, a wheel of
// items turned by dragging (or by tapping a row) that settles on one item, with the selected-text,
// indicator-line, curtain and curved looks the pickers set, and a listener told of each new pick.
package com.melmefen.xkchrome.sdk.view.timepicker.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int INDICATOR_COLOR = Color.LTGRAY;

    private final List<Object> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final float itemHeight;
    private int currentPosition;
    private float dragOffset;
    private float downY;
    private float lastY;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private boolean selectedTextBold;
    private boolean indicatorEnabled = true;
    private boolean curtainEnabled;
    private int curtainColor = 0x11000000;
    private float curtainCorner;
    private boolean curvedEnabled;
    private int curvedMaxAngle = 90;
    private int curvedIndicatorSpace;
    private OnWheelChangedListener onWheelChangedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemHeight = textSize * 2.2f;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> items) {
        data.clear();
        data.addAll(items);
        currentPosition = Math.max(0, Math.min(currentPosition, data.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setDefaultPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(currentPosition);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        onWheelChangedListener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setSelectedTextBold(boolean bold) {
        selectedTextBold = bold;
        invalidate();
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        invalidate();
    }

    public void setCurtainEnabled(boolean enabled) {
        curtainEnabled = enabled;
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    /** Corner radius of the curtain, in pixels. */
    public void setCurtainCorner(int radius) {
        curtainCorner = radius;
        invalidate();
    }

    public void setCurvedEnabled(boolean enabled) {
        curvedEnabled = enabled;
        invalidate();
    }

    public void setCurvedMaxAngle(int angle) {
        curvedMaxAngle = angle;
        invalidate();
    }

    /** Extra room, in pixels, between the selected row and its indicator lines when curved. */
    public void setCurvedIndicatorSpace(int space) {
        curvedIndicatorSpace = space;
        invalidate();
    }

    protected String formatItem(Object item) {
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(formatItem(item)));
        }
        int width = (int) (widest + textSize * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2 + (curvedEnabled ? curvedIndicatorSpace / 2f : 0);
        if (curtainEnabled) {
            paint.setColor(curtainColor);
            canvas.drawRoundRect(0, centerY - half, getWidth(), centerY + half, curtainCorner, curtainCorner, paint);
        }
        if (indicatorEnabled) {
            paint.setColor(INDICATOR_COLOR);
            canvas.drawRect(0, centerY - half - 1, getWidth(), centerY - half + 1, paint);
            canvas.drawRect(0, centerY + half - 1, getWidth(), centerY + half + 1, paint);
        }
        int selected = clamp(currentPosition - Math.round(dragOffset / itemHeight));
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - currentPosition) * itemHeight + dragOffset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            float scale = 1f;
            if (curvedEnabled) {
                // Rows away from the middle turn away, as on a drum: smaller and fainter.
                double angle = Math.min(1, Math.abs(y - centerY) / centerY) * Math.toRadians(curvedMaxAngle);
                scale = (float) Math.cos(angle);
            }
            paint.setTextSize(textSize * (0.7f + 0.3f * scale));
            paint.setColor(i == selected ? selectedTextColor : textColor);
            paint.setAlpha((int) (255 * Math.max(0.2f, scale)));
            paint.setTypeface(i == selected && selectedTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(formatItem(data.get(i)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // The first and last items cannot be pulled past the middle.
                dragOffset = Math.max((currentPosition - data.size() + 1) * itemHeight,
                        Math.min(currentPosition * itemHeight, dragOffset));
                invalidate();
                return true;
            // A release settles on the nearest row at once, with no fling: unlike AndroidPicker's
            // WheelView, a fast swipe does not keep the wheel turning.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target;
                if (Math.abs(event.getY() - downY) < itemHeight / 4) {
                    // A tap turns the tapped row to the middle.
                    target = currentPosition + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                } else {
                    target = currentPosition - Math.round(dragOffset / itemHeight);
                }
                dragOffset = 0;
                select(clamp(target));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int position) {
        boolean changed = position != currentPosition;
        currentPosition = position;
        invalidate();
        if (changed && onWheelChangedListener != null) {
            onWheelChangedListener.onWheelSelected(this, position);
        }
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    /**
     * This listener has only onWheelSelected, unlike AndroidPicker's, which also reports scrolling
     * and changes of scroll state.
     */
    public interface OnWheelChangedListener {
        void onWheelSelected(WheelView view, int position);
    }
}
