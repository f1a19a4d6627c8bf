// Stand-in for PictureSelector's ValueOf (library not served): value conversions.
package com.melmefen.xkchrome.sdk.ins.util;

public class ValueOf {
    public static String toString(long value) {
        return String.valueOf(value);
    }
}
