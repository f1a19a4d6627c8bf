// Stand-in for uCrop's CropBoundsChangeListener, as customised in this project's ins copy (library
// not served): told the crop aspect ratio the image view applies.
package com.melmefen.xkchrome.sdk.ins.callback;

public interface CropBoundsChangeListener {
    void onCropAspectRatioChanged(float cropRatio);
}
