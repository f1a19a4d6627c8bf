/*
 * Holds a colour int together with the marker whose zone should take it, as two public, mutable
 * fields.
 */
package com.melmefen.xkchrome.helper;

/**
 * A colour waiting to be written to a marker's zone.
 */
public class ZoneColorPair {
    public int color;
    public WheelMarker marker;

    public ZoneColorPair(int color, WheelMarker marker) {
        this.color = color;
        this.marker = marker;
    }
}
