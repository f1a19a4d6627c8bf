package com.melmefen.xkchrome.sdk.repository;

/**
 * State of the photo picker shared between its screens.
 */
public class PhotoModelManager {
    private static volatile PhotoModelManager mInstance;

    /**
     * Whether the picked photo is cropped to the adjustable frame instead of the square.
     */
    public boolean isResize;

    public static PhotoModelManager getInstance() {
        if (mInstance == null) {
            synchronized (PhotoModelManager.class) {
                if (mInstance == null) {
                    mInstance = new PhotoModelManager();
                }
            }
        }
        return mInstance;
    }

    private PhotoModelManager() {
    }
}
