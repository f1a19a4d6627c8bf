// Stand-in for PictureSelector's PictureFileUtils (library not served): where cropped pictures go.
package com.melmefen.xkchrome.sdk.ins.util;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    /** The app's external cache directory, or its internal one when there is no external storage. */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getPath();
    }
}
