/*
 * Immutable value for one animation frame: every field is final and set once in the constructor,
 * so a frame can be shared between lists or threads without copying.
 */
package com.melmefen.xkchrome.helper;

/**
 * One frame of a coloured animation: its time from the start, its colour and whether the
 * controller fades into it.
 */
public class AnimationFrameType {
    private final double location;
    private final int color;
    private final boolean fade;

    public AnimationFrameType(double location, int color, boolean fade) {
        this.location = location;
        this.color = color;
        this.fade = fade;
    }

    public double getLocation() {
        return location;
    }

    public int getColor() {
        return color;
    }

    public boolean isFade() {
        return fade;
    }
}
