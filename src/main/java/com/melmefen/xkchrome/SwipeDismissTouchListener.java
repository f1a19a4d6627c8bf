package com.melmefen.xkchrome;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a favourite circle be swiped up or down out of its horizontal strip. A swipe that passes
 * half the view's height, or a fling in the swipe's direction, slides the view out and then calls
 * onDismiss; a shorter swipe springs back. Taps and horizontal drags are left to the view and the
 * scroller.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }

    private final View view;
    private final Object token;
    private final DismissCallbacks callbacks;
    private final int slop;
    private final int minFlingVelocity;
    private final long animationTime;

    private float downX;
    private float downY;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        this.view = view;
        this.token = token;
        this.callbacks = callbacks;
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        slop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        animationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                if (callbacks.canDismiss(token)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // The view still gets the down event, so a tap stays a click.
                return false;

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                if (!swiping && Math.abs(deltaY) > slop && Math.abs(deltaX) < Math.abs(deltaY) / 2) {
                    swiping = true;
                    if (view.getParent() != null) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Cancels the press the view started, so lifting the finger is no click.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping) {
                    view.setTranslationY(deltaY);
                    view.setAlpha(Math.max(0f, 1f - 2f * Math.abs(deltaY) / Math.max(1, view.getHeight())));
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaY = event.getRawY() - downY;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = Math.abs(velocityTracker.getXVelocity());
                float velocityY = velocityTracker.getYVelocity();
                boolean dismiss = false;
                if (swiping && Math.abs(deltaY) > view.getHeight() / 2f) {
                    dismiss = true;
                } else if (swiping && Math.abs(velocityY) >= minFlingVelocity && Math.abs(velocityY) > velocityX
                        && (velocityY < 0) == (deltaY < 0)) {
                    dismiss = true;
                }
                if (dismiss) {
                    view.animate()
                            .translationY(deltaY < 0 ? -view.getHeight() : view.getHeight())
                            .alpha(0)
                            .setDuration(animationTime)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    callbacks.onDismiss(view, token);
                                }
                            });
                } else if (swiping) {
                    springBack();
                }
                boolean consumed = swiping;
                reset();
                return consumed;
            }

            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    break;
                }
                if (swiping) {
                    springBack();
                }
                reset();
                break;
        }
        return false;
    }

    private void springBack() {
        view.animate().translationY(0).alpha(1).setDuration(animationTime).setListener(null);
    }

    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        swiping = false;
        downX = 0;
        downY = 0;
    }
}
