package com.melmefen.xkchrome.sdk.model.bean;

/**
 * A video of the gallery picker. duration is in ms. The crop is given as fractions of the frame
 * (startPercentX..endPercentX, startPercentY..endPercentY). fixedWidthAndHeight tells that width
 * and height have already been swapped for a rotated video.
 */
public class VideoBean {

    private long id;

    private String path;

    private int duration;

    private int width;

    private int height;

    private long date;

    private boolean fixedWidthAndHeight;

    public boolean isCamera;

    public boolean isSelect;

    /**
     * Playback position in ms, kept so that reselecting the video resumes there.
     */
    public long currentPosition;

    public float startPercentX;

    public float startPercentY;

    public float endPercentX;

    public float endPercentY;

    /**
     * The camera cell placed ahead of the videos.
     */
    public VideoBean() {
        isCamera = true;
    }

    public VideoBean(long id, String path, int duration, int width, int height, long date) {
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDate() {
        return date;
    }

    public boolean isFixedWidthAndHeight() {
        return fixedWidthAndHeight;
    }

    public void setFixedWidthAndHeight(boolean fixedWidthAndHeight) {
        this.fixedWidthAndHeight = fixedWidthAndHeight;
    }
}
