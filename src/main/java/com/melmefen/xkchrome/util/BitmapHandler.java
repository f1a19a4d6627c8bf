/*
 * Decodes an image file in two passes: the first reads only its size, and the second decodes the
 * pixels at a reduced sample size.
 */
package com.melmefen.xkchrome.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files scaled down to about the size they are shown at.
 */
public class BitmapHandler {

    /**
     * Decodes the file with the largest power-of-two sample size that keeps both sides at least
     * the requested size. A 1000x800 image asked for at 100x100 is decoded at 125x100. Returns
     * null when the path is null or the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills outWidth and outHeight without allocating pixels, so measuring even a
        // large image is cheap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // Checking half the size against the request stops the doubling at the last factor that
        // still meets it: for 1000x800 at 100x100, the checks at 1, 2 and 4 pass and the check at
        // 8 fails, leaving 8.
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
