package com.melmefen.xkchrome.sdk.utils;

public class ColorUtil {
    /**
     * Convert int color to HEX color.
     */
    public static String colorIntToHex(int color) {
        // Masking drops the alpha byte, and %06X zero-pads to six digits. For example, 0xFF336699
        // gives "#336699" and 0x0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
