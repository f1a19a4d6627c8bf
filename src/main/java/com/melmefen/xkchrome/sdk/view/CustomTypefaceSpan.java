/*
 * Makes a text span draw and measure its range with a given Typeface and, when it is nonzero, a
 * given color. Styles the old typeface had that the new one lacks are imitated: fake bold for
 * bold, a skew for italic.
 */
package com.melmefen.xkchrome.sdk.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface newType;
    private final int newColor;

    public CustomTypefaceSpan(String family, Typeface type, int color) {
        super(family);
        newType = type;
        newColor = color;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType, newColor);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType, newColor);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf, int color) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // For example, an old style of bold italic (3) and a new style of bold (1) leave 2,
        // italic, so the text is skewed.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
        // A color of 0 keeps the paint's current color.
        if (color != 0)
            paint.setColor(color);
    }
}
