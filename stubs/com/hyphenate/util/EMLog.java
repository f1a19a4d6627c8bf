// Stand-in for the Hyphenate IM client's EMLog (the served client cannot run here): IM log lines,
// debug lines only while EMClient's debug mode is on.
package com.hyphenate.util;

import android.util.Log;

import com.hyphenate.chat.EMClient;

public class EMLog {
    public static void d(String tag, String msg) {
        if (EMClient.getInstance().isDebugMode()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
