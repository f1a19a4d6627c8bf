// Stand-in for the image-viewer library's PhotoView2 (library not served): the ImageView that
// shows one photo page.
package com.melmefen.xkchrome.sdk.view.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView, without the library's zoom and drag-to-close.
 */
public class PhotoView2 extends ImageView {
    public PhotoView2(Context context) {
        super(context);
    }

    public PhotoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
