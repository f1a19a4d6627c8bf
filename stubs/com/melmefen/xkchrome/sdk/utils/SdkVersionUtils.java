// Stand-in for PictureSelector's SdkVersionUtils (library not served): platform version checks.
package com.melmefen.xkchrome.sdk.utils;

import android.os.Build;

public class SdkVersionUtils {
    /** Android 10 (Q) or later, with scoped storage. */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
