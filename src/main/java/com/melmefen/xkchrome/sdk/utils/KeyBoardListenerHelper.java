/*
 * Attaches a global layout listener to the activity's decor view in the constructor and re-derives
 * the keyboard state on every layout pass. The last known state lives in isShowing, so the
 * listener set through setOnKeyBoardChangeListener is called only when the state flips. Because
 * isShowing starts false, the first report is always an opening.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing in an activity, judged from how much of the
 * window's height its visible frame loses: more than a quarter counts as the keyboard.
 */
public class KeyBoardListenerHelper {

    public interface OnKeyBoardChangeListener {
        /**
         * @param isShow         whether the keyboard is now open
         * @param keyBoardHeight its height in pixels, 0 when closed
         */
        void OnKeyBoardChange(boolean isShow, int keyBoardHeight);
    }

    private final View mDecorView;
    private OnKeyBoardChangeListener mListener;
    private boolean isShowing;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(visible);
            // The root view height, not the screen height, is the reference, so it matches the
            // same window the visible frame is measured in.
            int height = mDecorView.getRootView().getHeight();
            // For example, a root of 2400px with a visible frame ending at 1500px gives 900px;
            // that is more than 2400 / 4 = 600, so the keyboard counts as shown.
            int keyBoardHeight = height - visible.bottom;
            // Before the first layout the root height is 0, and this check stops that from being
            // read as a keyboard.
            boolean show = height > 0 && keyBoardHeight > height / 4;
            // Layout passes that don't change the state, such as the keyboard resizing while open,
            // produce no callback.
            if (show != isShowing) {
                isShowing = show;
                if (mListener != null) {
                    mListener.OnKeyBoardChange(show, show ? keyBoardHeight : 0);
                }
            }
        }
    };

    public KeyBoardListenerHelper(Activity activity) {
        mDecorView = activity.getWindow().getDecorView();
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        mListener = listener;
    }
}
