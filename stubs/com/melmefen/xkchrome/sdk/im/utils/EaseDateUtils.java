// Stand-in for EaseIMKit's EaseDateUtils (renamed under sdk.im; not served under this name):
// message times as lists show them.
package com.melmefen.xkchrome.sdk.im.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class EaseDateUtils {
    /** Five minutes: messages closer together than this share one time label in a chat. */
    private static final long CLOSE_INTERVAL = 5 * 60 * 1000;

    /** The time alone for today, date and time this year, the full date before that. */
    public static String getTimestampString(Context context, Date date) {
        long time = date.getTime();
        if (DateUtils.isToday(time)) {
            return DateFormat.getTimeFormat(context).format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        int flags = Calendar.getInstance().get(Calendar.YEAR) == then.get(Calendar.YEAR)
                ? DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_TIME
                : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
        return DateUtils.formatDateTime(context, time, flags);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_INTERVAL;
    }
}
