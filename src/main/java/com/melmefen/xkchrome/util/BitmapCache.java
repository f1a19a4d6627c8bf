/*
 * Keeps decoded bitmaps in memory by string key and drops the least recently used once their
 * kilobytes exceed an eighth of the heap limit; a 256 MB limit gives 32768 KB.
 */
package com.melmefen.xkchrome.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of decoded bitmaps by key, using up to an eighth of the app's memory.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    public BitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    /**
     * Size in kilobytes, the unit of the maximum size.
     */
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
