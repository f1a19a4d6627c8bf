/*
 * Passes the password check through to AppSocialGlobal and runs a caller's notification action.
 */
package com.melmefen.xkchrome.util;

import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Small helpers shared by the account and music screens.
 */
public class CommonUtil {

    /**
     * The account password rule, the same one AppSocialGlobal applies.
     */
    public static boolean isPasswordValid(String password) {
        return AppSocialGlobal.isPasswordValid(password);
    }

    /**
     * Runs the action that starts a service showing a notification. Callers check the
     * notification permission first.
     */
    public static void requestNotif(Function0<Unit> action) {
        // A null action does nothing; otherwise the action runs at once on the calling thread,
        // with no permission check of its own.
        if (action != null) {
            action.invoke();
        }
    }
}
