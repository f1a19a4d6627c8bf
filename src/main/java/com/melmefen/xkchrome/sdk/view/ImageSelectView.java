/*
 * Builds its whole look in the constructor from a white-stroked oval background plus bold white
 * 12sp centred text. Callers then only call setNumber.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

/**
 * The selection mark on a gallery item: a round badge in the theme's link colour showing the order
 * in which the item was selected.
 */
public class ImageSelectView extends AppCompatTextView {

    public ImageSelectView(@NonNull Context context) {
        this(context, null);
    }

    public ImageSelectView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // The colour is read from the ThemeRepository singleton once, at construction, so a badge
        // already created keeps the colour it started with.
        circle.setColor(ThemeRepository.getInstance().getLinkColor());
        // The stroke is 1dp truncated to whole pixels; at density 2.75, for example, it is 2px.
        circle.setStroke((int) getResources().getDisplayMetrics().density, getResources().getColor(R.color.whiteColor));
        setBackground(circle);
        setTextColor(getResources().getColor(R.color.whiteColor));
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        // An equal 22dp minimum on both sides keeps the oval a circle for short numbers; a wider
        // number stretches it into an ellipse.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
    }

    /**
     * Shows the 1-based selection number.
     */
    public void setNumber(int number) {
        setText(String.valueOf(number));
    }
}
