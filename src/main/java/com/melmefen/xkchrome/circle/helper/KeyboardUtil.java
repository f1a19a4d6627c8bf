/*
 * Watches an activity's content view for layout passes and tells a listener when the soft keyboard
 * appears or goes away. Each layout pass compares the visible window frame with the root view
 * height. A static map ties each listener to the one watcher registered for it, and removing a
 * listener detaches its layout observer.
 */
package com.melmefen.xkchrome.circle.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports when the soft keyboard opens or closes on an activity. The keyboard counts as open while
 * it hides more than 15% of the screen height.
 */
public class KeyboardUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private static final float MAGIC_NUMBER = 0.15f;
    /**
     * Holds each watcher, and so the activity's root view, until removeKeyboardToggleListener is
     * called for its listener.
     */
    private static final Map<SoftKeyboardToggleListener, KeyboardUtil> sListenerMap = new HashMap<>();

    private final View mRootView;
    private SoftKeyboardToggleListener mCallback;
    /**
     * null means nothing has been reported yet, so the first layout pass always reports.
     */
    private Boolean prevValue = null;

    private KeyboardUtil(Activity activity, SoftKeyboardToggleListener listener) {
        mCallback = listener;
        mRootView = activity.findViewById(android.R.id.content);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mRootView.getRootView().getHeight();
        // Example: a root height of 2000 and a visible frame of 1200 give 800, above 300 (15%), so
        // the keyboard counts as open; a 60 pixel status bar stays far below.
        int heightDiff = screenHeight - visible.height();
        // A root height of 0, before the view is measured, always counts as closed.
        boolean isVisible = screenHeight > 0 && heightDiff > screenHeight * MAGIC_NUMBER;
        // Only changes are reported.
        if (mCallback != null && (prevValue == null || isVisible != prevValue)) {
            prevValue = isVisible;
            mCallback.onToggleSoftKeyboard(isVisible);
        }
    }

    /**
     * Starts reporting keyboard changes on the activity to the listener. A listener added again
     * replaces its earlier registration.
     */
    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        // Removing first detaches any earlier observer, so one listener is never called by two
        // watchers.
        removeKeyboardToggleListener(listener);
        sListenerMap.put(listener, new KeyboardUtil(activity, listener));
    }

    /**
     * Stops reporting to the listener; call it before the activity is destroyed.
     */
    public static void removeKeyboardToggleListener(SoftKeyboardToggleListener listener) {
        KeyboardUtil keyboardUtil = sListenerMap.remove(listener);
        if (keyboardUtil != null) {
            // Clearing the callback stops a layout pass that is already queued from calling the
            // removed listener.
            keyboardUtil.mCallback = null;
            keyboardUtil.mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardUtil);
        }
    }
}
