package com.melmefen.xkchrome.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size and unit conversions.
 */
public class DisplayUtil {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Pixels for a size in dp, rounded: 69 dp at density 2 gives 138.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
