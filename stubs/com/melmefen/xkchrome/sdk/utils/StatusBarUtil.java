// Stand-in for the StatusBarUtil helper library (library not served): a small replacement that
// colours the activity's status bar and picks its icon shade. As the callers use it, light mode
// gives light icons (for a dark bar) and dark mode gives dark icons (for a light bar).
package com.melmefen.xkchrome.sdk.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.view.WindowInsetsControllerCompat;

public class StatusBarUtil {

    public static void setColor(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The colour is used exactly as given, unlike the StatusBarUtil library, whose setColor
        // darkens it with a default alpha.
        window.setStatusBarColor(color);
    }

    public static void setLightMode(Activity activity) {
        setLightIcons(activity, true);
    }

    public static void setDarkMode(Activity activity) {
        setLightIcons(activity, false);
    }

    private static void setLightIcons(Activity activity, boolean lightIcons) {
        Window window = activity.getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(!lightIcons);
    }
}
