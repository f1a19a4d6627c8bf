/*
 * Replaces a span of text with a rounded colored pill holding that text in bold, so that tags can
 * be laid out side by side. getSize reports the width to reserve. draw paints the pill and its
 * text, then stores the pill's right edge in the static ExpandableTextView.tagSize, where the next
 * span reads it.
 */
package com.melmefen.xkchrome.sdk.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int lastX = 0;
    private int bgColor;
    private int textColor;
    private int radius;
    private int textSize;
    private int size;
    private boolean isInform;

    public RoundBackgroundColorSpan(int bgColor, int textColor, int textSize, int radius, int size, boolean isInform) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.textSize = textSize;
        this.size = size;
        this.isInform = isInform;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // For spans longer than one character, the reserved width covers the text only up to end -
        // 2; a one-character span is measured whole.
        return (int) paint.measureText(text, start, end - start != 1 ? end - 2 : end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        Log.d("draw", "draw start" + start + "draw end" + end + "--------x" + x);
        int color = paint.getColor();
        paint.setColor(bgColor);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);

        Log.d("draw", "draw lastX" + ExpandableTextView.tagSize + "size--------" + size);
        // When x is nonzero, the pill moves to 10 px past the previous pill's right edge.
        // Non-inform spans keep their own x when size is 1 as well as when it is 0.
        if (isInform) {
            if (size != 0 && x != 0) {
                x = ExpandableTextView.tagSize + 10;
            }
        } else {
            if (size != 0 && size != 1 && x != 0) {
                x = ExpandableTextView.tagSize + 10;
            }
        }
        // The pill is 30 px wider than its text. With text 40 px wide and x 0, it spans 0 to 70,
        // and the next pill starts at 80.
        ExpandableTextView.tagSize = (int) paint.measureText(text, start, end) + 30 + x;
        float r = (int) paint.measureText(text, start, end) + 30 + x;
        RectF rect = new RectF(x, top + 5, r, bottom - 5);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setColor(textColor);
        // The text starts 12 px inside the pill and sits 5 px above the baseline, matching the 5
        // px inset of the rect.
        canvas.drawText(text, start, end, x + 12, y - 5, paint);
        paint.setColor(color);
    }
}
