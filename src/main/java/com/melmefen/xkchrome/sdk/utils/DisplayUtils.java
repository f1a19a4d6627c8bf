/*
 * Turns dp into pixels and reads the screen size in pixels, all from the display metrics of the
 * given context's resources.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.content.Context;

/**
 * Density and screen size conversions.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp to whole pixels, rounded to the nearest.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.625 is 26.25, plus 0.5
        // gives 26.75, cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
