// Stand-in for PictureSelector's DateUtils (library not served): time-stamped file names.
package com.melmefen.xkchrome.sdk.ins.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** prefix + yyyyMMdd_HHmmssSSS, e.g. IMG_20240131_154502123. */
    public static String getCreateFileName(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }
}
