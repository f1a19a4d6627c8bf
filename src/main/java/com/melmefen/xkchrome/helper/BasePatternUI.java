/*
 * Immutable drawing description for a base pattern: all fields are final and set once by the
 * constructor.
 */
package com.melmefen.xkchrome.helper;

/**
 * How a base pattern is drawn: a left cap, a middle image repeated a number of times and a right
 * cap (drawable ids). Intervals are the colour stops inside one repeat, two stops per colour.
 */
public class BasePatternUI {
    private final String baseName;
    private final int dotLeft;
    private final int dotRight;
    private final int image;
    private final int repeats;
    /**
     * Kept exactly as passed, and getIntervals returns this same array, so writing into it changes
     * this object for every holder that shares it.
     */
    private final float[] intervals;

    public BasePatternUI(String baseName, int dotLeft, int dotRight, int image, int repeats, float[] intervals) {
        this.baseName = baseName;
        this.dotLeft = dotLeft;
        this.dotRight = dotRight;
        this.image = image;
        this.repeats = repeats;
        this.intervals = intervals;
    }

    public String getBaseName() {
        return baseName;
    }

    public int getDotLeft() {
        return dotLeft;
    }

    public int getDotRight() {
        return dotRight;
    }

    public int getImage() {
        return image;
    }

    public int getRepeats() {
        return repeats;
    }

    public float[] getIntervals() {
        return intervals;
    }
}
