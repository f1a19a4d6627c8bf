/*
 * Stateless helpers for parsing @-mentions at the cursor, shortening large counts, reading an
 * adapter's last item and pulling YouTube ids from links. The one exception is isFastDoubleClick,
 * which keeps the last accepted click in static fields shared by every caller. Those fields are
 * meant to be used from the UI thread, where clicks arrive one at a time.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.os.SystemClock;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melmefen.xkchrome.sdk.model.AtPersonData;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text, number and list helpers shared by the SDK's screens.
 */
public class CommonUtils {
    /**
     * The 11-character video id after youtu.be/, watch?v=, embed/, shorts/ or v/.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|v/|live/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

    /**
     * A weak reference, so a remembered view from a closed screen can still be garbage collected;
     * it starts out empty, so the first click is never treated as a repeat.
     */
    private static WeakReference<View> lastClickView = new WeakReference<>(null);
    /**
     * The time of the last accepted click on the elapsed-realtime clock, which keeps counting
     * during sleep and does not change when the wall clock is set.
     */
    private static long lastClickTime;

    private CommonUtils() {
    }

    /**
     * The @-mention being typed at the cursor: the text from the last '@' before the cursor up to
     * the cursor, when no white space lies between. For "hi @jo" with the cursor at 6 that is
     * name "jo", start 3, end 6. Null when the cursor is not in a mention.
     */
    public static AtPersonData findAtPerson(CharSequence text, int cursor) {
        // A cursor of 0 has no text before it, and a cursor past the end cannot be read, so both
        // return null instead of throwing.
        if (text == null || cursor <= 0 || cursor > text.length()) {
            return null;
        }
        // The scan walks backwards from the character just before the cursor, so the nearest '@'
        // wins: for "@a @b" with the cursor at 5 the result starts at 3.
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == '@') {
                AtPersonData data = new AtPersonData();
                data.startPosition = i;
                data.endPosition = cursor;
                // The name leaves out the '@' itself, so an '@' typed directly before the cursor
                // gives an empty name with start and end one apart.
                data.name = text.subSequence(i + 1, cursor).toString();
                return data;
            }
            if (Character.isWhitespace(c)) {
                return null;
            }
        }
        return null;
    }

    /**
     * Counts below 1000 as they are; larger ones with at most one decimal and K or M, rounded
     * down: 1250 gives "1.2K", 10000 gives "10K", 2500000 gives "2.5M".
     */
    public static String formatNumberWithOneDecimal(int number) {
        // The absolute value is tested so that negative counts get the same bands: -999 stays
        // "-999".
        if (Math.abs(number) < 1000) {
            return String.valueOf(number);
        }
        DecimalFormat format = new DecimalFormat("0.#");
        // Rounding toward zero means a count never looks bigger than it is: 1999 gives 1.999,
        // shown as "1.9K" rather than "2K".
        format.setRoundingMode(RoundingMode.DOWN);
        if (Math.abs(number) < 1000000) {
            // The top of this band is 999999, giving 999.999 and so "999.9K".
            return format.format(number / 1000.0) + "K";
        }
        return format.format(number / 1000000.0) + "M";
    }

    /**
     * The adapter's last item, the cursor for loading the next page; null when it is empty.
     */
    public static <T> T getAdapterLast(BaseQuickAdapter<T, ?> adapter) {
        List<T> data = adapter.getData();
        // The adapter must not be null; only its list may be empty.
        return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    /**
     * The video id of a YouTube link, or null when the URL is not one.
     */
    public static String getYoutubeVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // find() searches the whole string, so a link inside longer text, or with a tracking
        // prefix, still yields its id.
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * True when the same view was clicked less than intervalMillis ago; such a click is ignored
     * and does not restart the interval.
     */
    public static boolean isFastDoubleClick(View view, int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // Views are compared by identity, so a quick click on a different view is always accepted
        // and becomes the new reference.
        if (lastClickView.get() == view && now - lastClickTime < intervalMillis) {
            return true;
        }
        // Only accepted clicks reach here, which is why an ignored repeat leaves the original
        // start time in place.
        lastClickView = new WeakReference<>(view);
        lastClickTime = now;
        return false;
    }
}
