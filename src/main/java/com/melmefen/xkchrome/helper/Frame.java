/*
 * Mutable step of a base pattern. BasePattern's copy constructor uses the copy constructor here to
 * clone each frame.
 */
package com.melmefen.xkchrome.helper;

/**
 * One step of a base pattern: where it sits in the cycle (0..1), its brightness (0..1), whether
 * the controller fades into it, and whether it takes the next colour.
 */
public class Frame {
    private boolean fading;
    private float brightness;
    private boolean key;
    private double location;

    /**
     * Leaves every field at its default: location 0, brightness 0, not fading and not key.
     */
    public Frame() {
    }

    /**
     * All four fields are primitives, so the copy shares nothing with the source and can be
     * changed on its own.
     */
    public Frame(Frame frame) {
        this.fading = frame.fading;
        this.brightness = frame.brightness;
        this.key = frame.key;
        this.location = frame.location;
    }

    public boolean isFading() {
        return fading;
    }

    public void setFading(boolean fading) {
        this.fading = fading;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }

    public double getLocation() {
        return location;
    }

    public void setLocation(double location) {
        this.location = location;
    }
}
