// Stand-in for XPopup's SmartGlideImageLoader (library not served): a small replacement that loads
// each picture of the image viewer with Glide.
package com.melmefen.xkchrome.sdk.view.xpopup.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartGlideImageLoader {

    public void loadImage(int position, Object uri, ImageView imageView, Drawable placeholder) {
        Glide.with(imageView).load(uri).placeholder(placeholder).into(imageView);
    }
}
