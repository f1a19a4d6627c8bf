// Stand-in for the crop library's SdkUtils (library not served): platform version checks.
package com.melmefen.xkchrome.sdk.ins.util;

import android.os.Build;

public class SdkUtils {
    /** Android 10 (Q) or later, where pictures are opened by content URI. */
    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
