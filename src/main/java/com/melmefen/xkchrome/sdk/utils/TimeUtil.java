/*
 * Converts between millisecond values and text for media durations and for post and poll times.
 * The duration helpers turn a millisecond count into clock-style text, or clock text back into
 * milliseconds. formatTime turns a past timestamp into a relative label, using string resources
 * from the SDK context. The remaining helpers compare epoch timestamps with the current clock or
 * the local calendar day. The SimpleDateFormat fields are static and are shared by every caller.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.text.format.DateUtils;
import android.util.Log;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static final int SECONDS_IN_DAY = 60 * 60 * 24;
    /**
     * Declared as long so that 1000 * 86,400 is computed without int overflow.
     */
    private static final long MILLIS_IN_DAY = 1000L * SECONDS_IN_DAY;
    private static final SimpleDateFormat VIDEO_DURATION_FORMAT = new SimpleDateFormat("HH:mm:ss");
    //全局英文格式
    private static final SimpleDateFormat ENGLISH_TIME_FORMAT = new SimpleDateFormat("MMM d", Locale.ENGLISH);
    private static final SimpleDateFormat ENGLISH_TIME_FORMAT_YEAR = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);

    public static long transformation(String serviceTime){
        long dayTime = 0;
        try {
            // The text is read as a time of day on 1 Jan 1970 in the default time zone, so the
            // result includes that zone's offset. On a parse failure the method returns 0.
            Date date= VIDEO_DURATION_FORMAT.parse(serviceTime);
            dayTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayTime;
    }

    /**
     * 毫秒转成20:11:35这种格式
     */
    public static String stringForTime(int timeMs) {
        // Only values from 1 ms to just under 24 hours are formatted. Anything else, including 0,
        // gives "00:00:00".
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00:00";
        }
        // For example, 3,723,000 ms becomes 3,723 s, then 3 s, 2 min and 1 h, giving "01:02:03".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    public static String stringForTime2(long time) {
        // Only values under one hour are accepted, so no hour field is shown. For example, 125,000
        // ms gives "02:05".
        if (time <= 0 || time >= 1 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = (int)(time / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;

        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 把20:11:35这种格式转成毫秒
     */
    public static int timeForString(String formatTime) {
        int hour = 0, minute = 0, second = 0;
        // Three parts are read as h:m:s and two parts as m:s. Any other count of parts leaves all
        // fields at 0, so the result is 0. For example, "01:02:03" gives 3,723,000. A part that is
        // not a number makes parseInt throw NumberFormatException.
        String[] array = formatTime.split(":");
        if (array.length == 3) {
            hour = Integer.parseInt(array[0]);
            minute = Integer.parseInt(array[1]);
            second = Integer.parseInt(array[2]);
        } else if (array.length == 2) {
            minute = Integer.parseInt(array[0]);
            second = Integer.parseInt(array[1]);
        }
        return (hour * 60 * 60 + minute * 60 + second) * 1000;
    }

    static public String formatTime(long time) {
        String nowDate;
        // The buckets are checked from smallest to largest, and each count is truncated. For
        // example, a 90 s gap gives 1 minute, which picks the singular "minute ago" string. A time
        // in the future makes the gap negative, which lands in the first branch as one second ago.
        long timeDiff = new Date().getTime() - time;

        if (timeDiff < DateUtils.MINUTE_IN_MILLIS) {
            int diff = (int) (timeDiff / DateUtils.SECOND_IN_MILLIS);
            if (diff <= 1) {
                nowDate = TeamCircleSDK.getInstance().getContext().getString(R.string.time_one_second_ago);
            } else {
                nowDate = diff + TeamCircleSDK.getInstance().getContext().getString(R.string.time_seconds_ago);
            }
        } else if (timeDiff < DateUtils.HOUR_IN_MILLIS) {
            int diff = (int) (timeDiff / DateUtils.MINUTE_IN_MILLIS);
            if (diff == 1) {
                nowDate = TeamCircleSDK.getInstance().getContext().getString(R.string.minute_ago_one);
            } else {
                nowDate = diff + TeamCircleSDK.getInstance().getContext().getString(R.string.space_minutes_ago);
            }
        } else if (timeDiff < DateUtils.DAY_IN_MILLIS) {
            int diff = (int) (timeDiff / DateUtils.HOUR_IN_MILLIS);
            if (diff == 1) {
                nowDate = TeamCircleSDK.getInstance().getContext().getString(R.string.hour_ago_one);
            } else {
                nowDate = diff + TeamCircleSDK.getInstance().getContext().getString(R.string.space_hours_ago);
            }
        } else if (timeDiff < DateUtils.WEEK_IN_MILLIS) {
            int diff = (int) (timeDiff / DateUtils.DAY_IN_MILLIS);
            if (diff == 1) {
                nowDate = TeamCircleSDK.getInstance().getContext().getString(R.string.day_ago_one);
            } else {
                nowDate = diff + TeamCircleSDK.getInstance().getContext().getString(R.string.space_days_ago);
            }
        } else {
            int diff = (int) (timeDiff / DateUtils.DAY_IN_MILLIS);
            // Any gap from 7 days up to just under 8 days truncates to 7 and shows the one-week
            // label. Older times show the calendar date, and the year is added only when it
            // differs from the current year.
            if (diff == 7) {
                nowDate = TeamCircleSDK.getInstance().getContext().getString(R.string.week_ago_1);
            } else {
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTimeInMillis(time);
                int year = rightNow.get(Calendar.YEAR);
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                if (year == nowYear) {
                    nowDate = ENGLISH_TIME_FORMAT.format(rightNow.getTime());
                } else {
                    nowDate = ENGLISH_TIME_FORMAT_YEAR.format(rightNow.getTime());
                }
            }
        }
        return nowDate;
    }
    static public String formatTimeVote(long time) {
        // Measures the time remaining until the deadline, not the time elapsed. Under 24 hours,
        // only whole hours are shown, truncated.
        long timeDiff = time - new Date().getTime();
        Log.d("formatTimeVote","timeDiff"+timeDiff);
        if (timeDiff < DateUtils.DAY_IN_MILLIS) {//小于24小时
            int hour = (int)(timeDiff / DateUtils.HOUR_IN_MILLIS);
            return hour+"hours";
        }else{
            int day = (int) (timeDiff / DateUtils.DAY_IN_MILLIS);
            Log.d("formatTimeVote","timeDiff"+timeDiff);
            // Removes the whole days so the leftover hours can be counted. For example, 30 hours
            // left gives day = 1 and t = 86,400,000, which leaves 6 hours, so the result is "1days
            // 6hours".
            long t = new Long(day * 24 * 60 * 60 * 1000L);
            Log.d("formatTimeVote","(day*24 * 60 * 60 * 1000)"+t);
            long hourDiff = timeDiff - t;
            int hour = (int)(hourDiff / DateUtils.HOUR_IN_MILLIS);
            Log.d("hour","hourDiff"+hourDiff+"---"+hour);
            return day+"days "+hour+"hours";
        }
    }

    public static boolean isSameDayOfMillis(final long ms1, final long ms2) {
        final long interval = ms1 - ms2;
        // The interval check rejects pairs 24 hours or more apart before toDay compares their
        // local day numbers.
        return interval < MILLIS_IN_DAY
                && interval > -1L * MILLIS_IN_DAY
                && toDay(ms1) == toDay(ms2);
    }

    private static long toDay(long ms) {
        // Adds the zone offset for that instant, so the division by a day's length counts local
        // calendar days rather than UTC days.
        return (ms + TimeZone.getDefault().getOffset(ms)) / MILLIS_IN_DAY;
    }

    static public boolean isDeadline(long time) {
        // Returns true when the time is now or already past.
        long timeDiff = time - new Date().getTime();
        if (timeDiff <= 0) {//已过期
            return true;
        } else {
            return false;
        }
    }

    public static long getStringToDate(String dataString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts as the current time, so a string that fails to parse returns "now" instead of
        // throwing.
        Date date  = new Date();
        try{
            date = dateFormat.parse(dataString);
        }catch(ParseException e){
            e.printStackTrace();
        }
        return date.getTime();
    }
}
