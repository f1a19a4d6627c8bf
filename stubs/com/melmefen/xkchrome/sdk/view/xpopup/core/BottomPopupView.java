// Stand-in for XPopup's BottomPopupView (library not served): a small replacement that shows the
// popup's layout across the bottom of the screen.
package com.melmefen.xkchrome.sdk.view.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
        // Unlike XPopup's BottomPopupView, this popup cannot be dragged down to close.
        implGravity = Gravity.BOTTOM;
    }

    @Override
    void addContent() {
        super.addContent();
        if (getChildCount() > 0) {
            getChildAt(0).getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }
    }
}
