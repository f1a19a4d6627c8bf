// Stand-in for the image-viewer library's BackgroundView (library not served): the plain view
// behind the viewer's pages.
package com.melmefen.xkchrome.sdk.view.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view, without the library's background colour fading.
 */
public class BackgroundView extends View {
    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
