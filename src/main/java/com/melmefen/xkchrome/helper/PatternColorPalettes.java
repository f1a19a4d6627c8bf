/*
 * Plain record with getters and setters. The ids default to 0 and the location and type to null
 * until set; nothing in this class checks the (999, 999) marker or which owner id applies.
 */
package com.melmefen.xkchrome.helper;

import android.graphics.PointF;

/**
 * One colour stop of a wave pattern or a music colour list. paletteType is "Wave" or "Music", and
 * only the matching owner id is used. A location of (999, 999) marks a stop not yet placed on the
 * colour view.
 */
public class PatternColorPalettes {
    /**
     * Row id of the stop itself, separate from the two owner ids below.
     */
    private int id;
    private int wavePatternItemId;
    private int musicMultiColorItemId;
    /**
     * A packed Android colour int, with alpha, red, green and blue each in one byte.
     */
    private int color;
    /**
     * A mutable android PointF kept by reference: changing its x or y through the getter moves
     * this stop without calling setLocation.
     */
    private PointF location;
    private String paletteType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWavePatternItemId() {
        return wavePatternItemId;
    }

    public void setWavePatternItemId(int wavePatternItemId) {
        this.wavePatternItemId = wavePatternItemId;
    }

    public int getMusicMultiColorItemId() {
        return musicMultiColorItemId;
    }

    public void setMusicMultiColorItemId(int musicMultiColorItemId) {
        this.musicMultiColorItemId = musicMultiColorItemId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public PointF getLocation() {
        return location;
    }

    public void setLocation(PointF location) {
        this.location = location;
    }

    public String getPaletteType() {
        return paletteType;
    }

    public void setPaletteType(String paletteType) {
        this.paletteType = paletteType;
    }
}
