package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melmefen.xkchrome.sdk.view.refresh.kernel.api.RefreshFooter;
import com.melmefen.xkchrome.sdk.view.refresh.kernel.simple.SimpleComponent;

/**
 * Refresh footer using SimpleComponent's default behaviour. The one-argument constructor passes
 * null attrs.
 */
public class CustomFooter extends SimpleComponent implements RefreshFooter {

    public CustomFooter(Context context) {
        this(context, null);
    }

    public CustomFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

}
