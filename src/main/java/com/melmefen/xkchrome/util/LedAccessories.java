/*
 * Holds only an enum naming which kinds of LED controller are paired.
 */
package com.melmefen.xkchrome.util;

/**
 * Kinds of LED controllers paired with the app.
 */
public class LedAccessories {

    public enum PairedAccessories {
        NONE,
        RGB,
        SINGLE,
        BOTH
    }
}
