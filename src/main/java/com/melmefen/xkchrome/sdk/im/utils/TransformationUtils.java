/*
 * Glide calls setResource with the decoded bitmap, and with null when the request is cleared;
 * either way the value goes straight into the wrapped view.
 */
package com.melmefen.xkchrome.sdk.im.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Glide target that puts a loaded bitmap (a picture, or a video frame) into the image view.
 */
public class TransformationUtils extends ImageViewTarget<Bitmap> {

    public TransformationUtils(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
