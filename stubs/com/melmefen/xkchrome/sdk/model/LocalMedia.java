// Stand-in for PictureSelector's LocalMedia (library not served): one picture or video row of
// the device's media store.
package com.melmefen.xkchrome.sdk.model;

public class LocalMedia {
    private final long id;
    private final String realPath;
    private final String mimeType;
    private final int width;
    private final int height;
    private final long duration;
    private final int orientation;
    private final long dateAddedTime;

    /**
     * Every field is fixed here at construction, unlike PictureSelector's LocalMedia, which is
     * filled and changed through setters.
     */
    public LocalMedia(long id, String realPath, String mimeType, int width, int height, long duration,
                      int orientation, long dateAddedTime) {
        this.id = id;
        this.realPath = realPath;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.orientation = orientation;
        this.dateAddedTime = dateAddedTime;
    }

    public long getId() {
        return id;
    }

    /** The file's path on the device. */
    public String getRealPath() {
        return realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Length in ms; 0 for pictures. */
    public long getDuration() {
        return duration;
    }

    /** Clockwise rotation in degrees recorded for the picture. */
    public int getOrientation() {
        return orientation;
    }

    /** When the file was added, in seconds since the epoch. */
    public long getDateAddedTime() {
        return dateAddedTime;
    }
}
