// Stand-in for EaseIMKit's EasePhotoView (renamed under sdk.im; not served under this name): the
// big-image view of the kit's image screen, which no screen of the app opens; a plain image view.
package com.melmefen.xkchrome.sdk.im.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class EasePhotoView extends AppCompatImageView {
    public EasePhotoView(Context context) {
        super(context);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
