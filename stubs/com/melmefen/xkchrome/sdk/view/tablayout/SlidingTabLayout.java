// Stand-in for the one member that the sdk's copy of FlycoTabLayout adds to SlidingTabLayout and
// the served library lacks, setTabData(String[]): a subclass of the served view.
package com.melmefen.xkchrome.sdk.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends com.flyco.tablayout.SlidingTabLayout {
    private String[] titles;

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The tab titles: the pager set afterwards shows these in place of its page titles. */
    public void setTabData(String[] titles) {
        this.titles = titles;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (titles == null) {
            super.setViewPager(viewPager);
        } else {
            // Flyco's SlidingTabLayout throws IllegalStateException here when titles is empty or
            // its length differs from the pager's page count.
            super.setViewPager(viewPager, titles);
        }
    }
}
