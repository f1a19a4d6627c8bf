// Stand-in for QMUI's QMUITouchableSpan as customised here (library not served): a small
// replacement, a clickable span drawn in the given typeface and colour (the text's link colour
// when none is given), shaded while pressed, that reports clicks to onSpanClick.
package com.melmefen.xkchrome.sdk.base.span;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public abstract class TouchableSpan extends ClickableSpan implements ITouchableSpan {
    private static final int PRESSED_BG_COLOR = 0x22000000;

    private final Integer textColor;
    private final Typeface typeface;
    private boolean pressed;

    public TouchableSpan(Context context, @ColorInt int textColor, Typeface typeface) {
        this.textColor = textColor;
        this.typeface = typeface;
    }

    public TouchableSpan(Context context, Typeface typeface) {
        this.textColor = null;
        this.typeface = typeface;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(@NonNull View widget) {
        onSpanClick(widget);
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(textColor != null ? textColor : ds.linkColor);
        ds.bgColor = pressed ? PRESSED_BG_COLOR : 0;
        ds.setUnderlineText(false);
        if (typeface != null) {
            ds.setTypeface(typeface);
        }
    }
}
