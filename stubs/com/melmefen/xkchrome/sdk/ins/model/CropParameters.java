// Stand-in for uCrop's CropParameters (library not served): how the cropped image is written.
package com.melmefen.xkchrome.sdk.ins.model;

import android.graphics.Bitmap;

public class CropParameters {
    private final Bitmap.CompressFormat compressFormat;
    private final int compressQuality;

    public CropParameters(Bitmap.CompressFormat compressFormat, int compressQuality) {
        this.compressFormat = compressFormat;
        this.compressQuality = compressQuality;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getCompressQuality() {
        return compressQuality;
    }
}
