/*
 * Tells single from double taps: each click raises a shared counter and posts a delayed check that
 * reports and then resets it.
 */
package com.melmefen.xkchrome.sdk.view;

import android.os.Handler;
import android.view.View;

public class DoubleClick implements View.OnClickListener  {
    private long DOUBLE_CLICK_INTERVAL; //in millis
    private final DoubleClickListener doubleClickListener;
    /**
     * Handler() binds to the Looper of the creating thread, so this must be built on a thread with
     * one, and the checks run there.
     */
    private final Handler mHandler  = new Handler();

    private int clicks;
    private boolean isBusy;

    public DoubleClick(final DoubleClickListener doubleClickListener, final long DOUBLE_CLICK_INTERVAL){
        this.isBusy = false;
        this.doubleClickListener = doubleClickListener;
        this.DOUBLE_CLICK_INTERVAL = DOUBLE_CLICK_INTERVAL;
    }

    public DoubleClick(final DoubleClickListener doubleClickListener){
        this(doubleClickListener, 200);
        this.DOUBLE_CLICK_INTERVAL = 200;
        this.isBusy = false;
    }

    @Override
    public void onClick(final View view) {
        if (!isBusy) {
            isBusy = true;
            clicks++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With a 200 ms interval, taps at 0 and 100 ms give a check at 200 ms that
                    // sees 2 and reports a double click; the check at 300 ms then sees 0 and does
                    // nothing.
                    if(clicks >= 2){
                        doubleClickListener.onDoubleClick(view);
                    }
                    if(clicks == 1){
                        doubleClickListener.onSingleClick(view);
                    }
                    clicks = 0;
                }
            }, DOUBLE_CLICK_INTERVAL);
            isBusy = false;
        }
    }
}
