/*
 * Wraps one preview attachment so a single list can hold GIFs, photos and videos together.
 */
package com.melmefen.xkchrome.sdk.model;

import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;

/**
 * One attachment shown in the comment preview strip. Each constructor sets one payload; the other
 * two stay null.
 */
public class PreviewData {

    private GifData previewGif;

    private PhotoResult previewPhoto;

    private VideoData previewVideo;

    public PreviewData(GifData previewGif) {
        this.previewGif = previewGif;
    }

    public PreviewData(PhotoResult previewPhoto) {
        this.previewPhoto = previewPhoto;
    }

    public PreviewData(VideoData previewVideo) {
        this.previewVideo = previewVideo;
    }

    /**
     * Callers tell the kind apart by which getter returns non-null; exactly one does when the
     * constructor argument was non-null, and all three return null if it was null.
     */
    public GifData getPreviewGif() {
        return previewGif;
    }

    public PhotoResult getPreviewPhoto() {
        return previewPhoto;
    }

    public VideoData getPreviewVideo() {
        return previewVideo;
    }
}
