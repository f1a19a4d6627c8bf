// Stand-in for XPopup's CenterPopupView (library not served): a small replacement that shows the
// popup's layout in the middle of the screen, at most 80% of the screen wide.
package com.melmefen.xkchrome.sdk.view.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
        implGravity = Gravity.CENTER;
    }

    @Override
    void addContent() {
        super.addContent();
        if (getChildCount() > 0) {
            LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
            int margin = getResources().getDisplayMetrics().widthPixels / 10;
            lp.leftMargin = Math.max(lp.leftMargin, margin);
            lp.rightMargin = Math.max(lp.rightMargin, margin);
        }
    }
}
