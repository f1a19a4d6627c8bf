// Stand-in for the image-viewer library's InterceptLayout (library not served): the viewer's root
// FrameLayout.
package com.melmefen.xkchrome.sdk.view.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout that intercepts no touches, unlike the library's.
 */
public class InterceptLayout extends FrameLayout {
    public InterceptLayout(Context context) {
        super(context);
    }

    public InterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
