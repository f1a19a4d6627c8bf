// Stand-in for Flipboard bottomsheet's BottomSheetLayout (library not served): a small replacement
// that lays a sheet view along its bottom over a dimmed shade; a tap on the shade or Back closes
// the sheet and tells the dismissed-listeners.
package com.melmefen.xkchrome.sdk.view.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows and removes the sheet at once, with no slide animation, peek state or dragging, unlike
 * Flipboard's BottomSheetLayout, which animates the sheet in and lets it be dragged.
 */
public class BottomSheetLayout extends FrameLayout {
    private final List<OnSheetDismissedListener> dismissedListeners = new CopyOnWriteArrayList<>();
    private final View shade;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade = new View(context);
        shade.setBackgroundColor(0x80000000);
        shade.setOnClickListener(v -> dismissSheet());
        setFocusableInTouchMode(true);
    }

    public void showWithSheetView(View sheet) {
        if (sheet == sheetView) {
            return;
        }
        dismissSheet();
        if (sheet.getParent() instanceof ViewGroup) {
            ((ViewGroup) sheet.getParent()).removeView(sheet);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        if (sheet.getLayoutParams() != null) {
            lp.width = sheet.getLayoutParams().width;
            lp.height = sheet.getLayoutParams().height;
        }
        // Touches on the sheet stay there and do not reach the shade.
        sheet.setClickable(true);
        sheetView = sheet;
        addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(sheet, lp);
        requestFocus();
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        removeView(shade);
        sheetView = null;
        for (OnSheetDismissedListener listener : dismissedListeners) {
            listener.onDismissed(this);
        }
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.add(listener);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isSheetShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissSheet();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
