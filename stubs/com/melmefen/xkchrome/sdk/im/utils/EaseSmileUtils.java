// Stand-in for EaseIMKit's EaseSmileUtils (renamed under sdk.im; not served under this name):
// turns smiley codes in message text into images.
package com.melmefen.xkchrome.sdk.im.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
    /**
     * No smiley images ship with the app (its input menu has no smiley panel), so no code is
     * replaced: the text comes back as a Spannable, emoji characters included as typed.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
