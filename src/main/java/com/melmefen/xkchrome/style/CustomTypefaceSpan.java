/*
 * Wraps the sdk span for this package, fixing the third constructor argument to 0 so callers pass
 * only family and typeface.
 */
package com.melmefen.xkchrome.style;

import android.graphics.Typeface;

/**
 * The sdk's typeface span with no colour of its own: the text keeps the paint's colour.
 */
public class CustomTypefaceSpan extends com.melmefen.xkchrome.sdk.view.CustomTypefaceSpan {

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family, type, 0);
    }
}
