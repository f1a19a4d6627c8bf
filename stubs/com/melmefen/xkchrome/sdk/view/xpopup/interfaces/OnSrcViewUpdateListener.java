// Stand-in for XPopup's OnSrcViewUpdateListener (library not served): a small replacement, told
// by ImageViewerPopupView which picture the viewer has moved to.
package com.melmefen.xkchrome.sdk.view.xpopup.interfaces;

import com.melmefen.xkchrome.sdk.view.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
