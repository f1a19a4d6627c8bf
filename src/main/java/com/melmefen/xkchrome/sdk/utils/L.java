/*
 * Gates every log call on the SDK's configured TeamLogLevel before passing it to XLog. Each public
 * method names a target level, and isLoggable reads the current level from the TeamCircleSDK
 * singleton on every call. A level change therefore takes effect at once, and the SDK instance
 * must exist before anything is logged.
 */
package com.melmefen.xkchrome.sdk.utils;

import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamLogLevel;
import com.elvishew.xlog.XLog;

public class L {

    /**
     * Compares enum ordinals: with the configured level at ordinal 2, targets of ordinal 2 or
     * higher are forwarded, and those of ordinal 0 or 1 are dropped.
     */
    private static boolean isLoggable(TeamLogLevel targetLevel){
        return TeamCircleSDK.getInstance().getTeamLogLevel().ordinal() <= targetLevel.ordinal();
    }

    public static void v(Object message) {
        if (isLoggable(TeamLogLevel.VERBOSE)) {
            XLog.e(message);
        }
    }

    public static void v(String message) {
        if (isLoggable(TeamLogLevel.VERBOSE)) {
            XLog.e(message);
        }
    }

    public static void d(Object message) {
        if (isLoggable(TeamLogLevel.DEBUG)) {
            XLog.d(message);
        }
    }



    public static void d(String message) {
        if (isLoggable(TeamLogLevel.DEBUG)) {
            XLog.d(message);
        }
    }

    public static void i(Object message) {
        if (isLoggable(TeamLogLevel.INFO)) {
            XLog.i(message);
        }
    }

    public static void i(String message) {
        if (isLoggable(TeamLogLevel.INFO)) {
            XLog.i(message);
        }
    }

    public static void w(Object message) {
        if (isLoggable(TeamLogLevel.WARN)) {
            XLog.w(message);
        }
    }

    public static void w(String message) {
        if (isLoggable(TeamLogLevel.WARN)) {
            XLog.w(message);
        }
    }

    public static void e(Object message) {
        if (isLoggable(TeamLogLevel.ERROR)) {
            XLog.e(message);
        }
    }

    public static void e(String message) {
        if (isLoggable(TeamLogLevel.ERROR)) {
            XLog.e(message);
        }
    }
}
