// Stand-in for the image-viewer library's ExoVideoView2 (library not served; a video renderer):
// the plain FrameLayout that holds one video page.
package com.melmefen.xkchrome.sdk.view.imageviewer.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty FrameLayout that plays no video, unlike the library's.
 */
public class ExoVideoView2 extends FrameLayout {
    public ExoVideoView2(Context context) {
        super(context);
    }

    public ExoVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
