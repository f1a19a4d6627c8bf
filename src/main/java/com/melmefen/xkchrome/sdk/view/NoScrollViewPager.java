/*
 * Blocks both interception and handling of touches, so swipes never move pages. Forces the
 * one-argument setCurrentItem to jump to a page instead of scrolling to it.
 */
package com.melmefen.xkchrome.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that cannot be swiped: pages change only through setCurrentItem, and without the
 * scroll animation.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches go to the page's own views.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here means drags that reach the pager itself are never consumed, so it
        // cannot start a drag.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is redirected; a caller that uses setCurrentItem(int, boolean) still
        // chooses whether to animate.
        super.setCurrentItem(item, false);
    }
}
