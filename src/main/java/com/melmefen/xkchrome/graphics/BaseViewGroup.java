/*
 * Lays every child on top of the others at the group's full size. onMeasure forces each child to
 * the group's measured size, and onLayout then places each one at the group's origin.
 */
package com.melmefen.xkchrome.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the wheel and colour views that stack their drawing layers as children. Every child
 * covers the whole view, so each layer draws in the same coordinates, and onDraw runs for the
 * group itself as well.
 */
public class BaseViewGroup extends ViewGroup {

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip their own onDraw by default; without this flag, subclasses would never
        // get onDraw calls.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured to exactly this view's size, so their getMeasuredWidth and
        // getMeasuredHeight match the group's.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // l, t, r and b are in the parent's coordinates, so each child is placed at 0,0 in the
            // group's own coordinates, using only the width and height.
            child.layout(0, 0, r - l, b - t);
        }
    }
}
