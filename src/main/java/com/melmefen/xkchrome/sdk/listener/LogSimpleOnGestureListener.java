/*
 * Each override writes one line through L.i and then defers to
 * GestureDetector.SimpleOnGestureListener, whose methods return false, so by default no gesture is
 * consumed. Subclasses that call super keep the logging.
 */
package com.melmefen.xkchrome.sdk.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melmefen.xkchrome.sdk.utils.L;

/**
 * A SimpleOnGestureListener that logs each gesture by name and otherwise keeps the base
 * behavior; subclasses override the gestures they handle.
 */
public class LogSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        // A subclass that wants scroll, fling or long-press events should return true here. When
        // the view returns the detector's result, a false from onDown ends the touch sequence for
        // that view.
        L.i("OnGestureListener  onDown");
        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        L.i("OnGestureListener  onSingleTapUp");
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The distances are the change since the previous scroll event, not since the first touch.
        L.i("OnGestureListener  onScroll");
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        L.i("OnGestureListener  onLongPress");
        // Has no return value, so a long press is never reported as consumed.
        super.onLongPress(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        L.i("OnGestureListener  onFling");
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
