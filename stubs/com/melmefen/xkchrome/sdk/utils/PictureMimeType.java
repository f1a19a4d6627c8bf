// Stand-in for PictureSelector's PictureMimeType (library not served): the kinds of media a
// loader can be asked for.
package com.melmefen.xkchrome.sdk.utils;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
