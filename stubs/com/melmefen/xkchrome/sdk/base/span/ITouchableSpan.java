// Stand-in for QMUI's ITouchableSpan (library not served): a small replacement, a span that
// LinkTouchDecorHelper presses and clicks.
package com.melmefen.xkchrome.sdk.base.span;

import android.view.View;

public interface ITouchableSpan {
    void setPressed(boolean pressed);

    void onClick(View widget);
}
