// Stand-in for the image-viewer library's SubsamplingScaleImageView2 (library not served): the
// ImageView that shows one large-photo page.
package com.melmefen.xkchrome.sdk.view.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView, without the library's tiled decoding and zoom.
 */
public class SubsamplingScaleImageView2 extends ImageView {
    public SubsamplingScaleImageView2(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubsamplingScaleImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
