// Stand-in for uCrop's ImageState (library not served): where the crop rectangle and the shown
// image lie in the view, and the image's scale (view pixels per bitmap pixel).
package com.melmefen.xkchrome.sdk.ins.model;

import android.graphics.RectF;

/**
 * uCrop's ImageState also holds the current rotation angle; this stub has none.
 */
public class ImageState {
    private final RectF cropRect;
    private final RectF currentImageRect;
    private final float currentScale;

    public ImageState(RectF cropRect, RectF currentImageRect, float currentScale) {
        this.cropRect = cropRect;
        this.currentImageRect = currentImageRect;
        this.currentScale = currentScale;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public RectF getCurrentImageRect() {
        return currentImageRect;
    }

    public float getCurrentScale() {
        return currentScale;
    }
}
