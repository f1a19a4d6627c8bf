/*
 * Tracks touches in onTouchEvent and passes every position change to the listener in
 * onScrollChanged. A move sets TOUCH_SCROLL. Lifting the finger turns a touch scroll into FLING
 * and starts idleCheck, which checks again every 50ms until the position stays the same, then
 * reports IDLE. setScrollState only notifies when the state actually changes.
 */
package com.melmefen.xkchrome.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll step and the scroll state: touch scroll, fling,
 * and idle once the position has stopped changing after the finger lifts.
 */
public class ObservableScrollView extends HorizontalScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    /**
     * How often the position is compared after the finger lifts, in milliseconds.
     */
    private static final int IDLE_CHECK_DELAY = 50;

    /**
     * Optional; every callback checks it for null, so a scroll with no listener is simply not
     * reported.
     */
    private OnScrollListener onScrollListener;
    /**
     * Read in onScrollChanged, so each scroll step says whether a finger or momentum moved it.
     */
    private boolean isTouching;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * The position at the previous idle check; two equal readings 50ms apart count as stopped.
     */
    private int lastScrollX;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // For example, positions of 300, then 340, then 340 at successive checks mean one more
            // check after the move, then IDLE.
            if (getScrollX() == lastScrollX) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                // A new touch cancels any pending check, so a fling caught by the finger never
                // reports IDLE in the middle of the gesture.
                removeCallbacks(idleCheck);
                // A press without movement doesn't change the state, so a plain tap never reports
                // TOUCH_SCROLL.
                if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    setScrollState(SCROLL_STATE_TOUCH_SCROLL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // Only a touch scroll becomes a fling; a tap goes straight to the idle check,
                // which leaves an IDLE state unreported since it doesn't change.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(SCROLL_STATE_FLING);
                }
                // The position at lift-off is the baseline for the first check.
                lastScrollX = getScrollX();
                postDelayed(idleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        // The superclass still performs the actual dragging and flinging; these cases only watch
        // the events.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, isTouching, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending check would otherwise run after detach and could report to a listener on a
        // screen that is gone.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    public interface OnScrollListener {
        /**
         * @param scrollState SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL or SCROLL_STATE_FLING
         */
        void onScrollStateChanged(ObservableScrollView scrollView, int scrollState);

        /**
         * @param touchScroll true while the finger is down
         */
        void onScroll(ObservableScrollView scrollView, boolean touchScroll, int l, int t, int oldl, int oldt);
    }
}
