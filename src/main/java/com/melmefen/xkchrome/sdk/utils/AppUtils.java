/*
 * Static helpers for one-off queries and actions on Android system services. The package manager
 * gives the app label, the activity manager gives foreground state, the clipboard service takes
 * copied text, and a mail intent opens a new message. Every method works only from the Context it
 * is given and keeps nothing between calls, so the methods can be called in any order.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import java.util.List;

/**
 * App-level helpers: names, foreground state, clipboard and mail.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(applicationInfo));
    }

    /**
     * True when this package's process has foreground importance.
     */
    public static boolean isAppOnForeground(Context context) {
        // The application context is used so that any Context passed in, including a short-lived
        // activity, gives the same system service.
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // The activity manager can return null instead of an empty list, and that case counts as
        // not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getApplicationContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name is matched, so a separate process
            // declared with a ":suffix" name never counts as foreground here.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the activity is gone or on its way out, so nothing should be loaded into it.
     */
    public static boolean isDestroy(Activity activity) {
        // The null check comes first, so a null activity counts as destroyed and is never
        // dereferenced.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Opens a mail app with a new message to the address.
     */
    public static void openEmailClient(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        // Starting an activity from a non-activity context, such as the application or a service,
        // requires a new task; without this flag startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e("No mail app for " + email);
        }
    }

    public static void setTextToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip; the user pastes the text itself.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
