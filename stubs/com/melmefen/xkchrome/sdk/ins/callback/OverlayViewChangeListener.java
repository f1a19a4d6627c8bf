// Stand-in for uCrop's OverlayViewChangeListener (library not served): told the crop rectangle the
// overlay shows, in view coordinates.
package com.melmefen.xkchrome.sdk.ins.callback;

import android.graphics.RectF;

public interface OverlayViewChangeListener {
    void onCropRectUpdated(RectF cropRect);
}
