/*
 * Shows a row of page dots and highlights one of them. setDotsCount rebuilds the dots at 5 dp size
 * and spacing and selects the first; setCurrent moves the highlight. setDotsColor restyles every
 * dot, widening the current one to 10 dp with the theme's main color and rounded corners, while
 * the rest stay 5 dp circles in the unselected color.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;

import java.util.ArrayList;

public class ViewPagerIndicator extends LinearLayout {

    private ArrayList<View> mDots = new ArrayList<>();
    private int mCurrent = 0;

    public ViewPagerIndicator(Context context, int count) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setDotsCount(count);
    }

    /**
     * Starts with no dots; setDotsCount has to be called to add them.
     */
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDotsCount(int count) {
        removeAllViews();
        mDots.clear();
        mCurrent = 0;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            int w = DisplayUtils.dpToPx(getContext(), 5f);
            LayoutParams layoutParams = new LayoutParams(w, w);
            // Leaves a gap one dot wide before every dot but the first.
            if (i > 0) {
                layoutParams.leftMargin = w;
            }
            dot.setLayoutParams(layoutParams);
            this.addView(dot);
            mDots.add(dot);
        }
        setDotsColor();
    }

    public void setCurrent(int current) {
        mCurrent = current;
        setDotsColor();
    }

    private void setDotsColor() {
        if (mDots == null) {
            return;
        }

        // Each dot's layout params override the setSize values, and the 2.5 dp corner radius fully
        // rounds the 5 dp high pill.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ThemeRepository.getInstance().getMainColor());
        gradientDrawable.setSize(10, 5);
        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(getContext(), 2.5f));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // All unselected dots share this one drawable.
        GradientDrawable indicator = new GradientDrawable();
        indicator.setColor(ThemeRepository.getInstance().getIndicatorUnSelectColor());
        indicator.setSize(5, 5);
        indicator.setShape(GradientDrawable.OVAL);
        for (int i = 0; i < mDots.size(); i++) {
            View dot = mDots.get(i);
            LayoutParams lp = (LayoutParams) dot.getLayoutParams();
            // If mCurrent is out of range, every dot is drawn as unselected.
            if (i == mCurrent) {
                lp.width = DisplayUtils.dpToPx(getContext(), 10f);
                dot.setBackground(gradientDrawable);
            } else {
                lp.width = DisplayUtils.dpToPx(getContext(), 5f);
                dot.setBackground(indicator);
            }
            dot.setLayoutParams(lp);
        }
    }
}
