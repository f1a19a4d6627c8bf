// Stand-in for QMUI's ISpanTouchFix (library not served): a small replacement, the view side of
// LinkTouchDecorHelper, told whether the current touch landed on a touchable span.
package com.melmefen.xkchrome.sdk.base.span;

public interface ISpanTouchFix {
    void setTouchSpanHit(boolean hit);
}
