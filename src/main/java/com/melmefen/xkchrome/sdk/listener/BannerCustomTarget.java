/*
 * Glide bitmap target base whose clear callback does nothing; subclasses still supply
 * onResourceReady.
 */
package com.melmefen.xkchrome.sdk.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

public abstract class BannerCustomTarget extends CustomTarget<Bitmap> {
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
