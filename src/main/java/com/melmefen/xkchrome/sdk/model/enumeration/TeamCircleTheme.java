package com.melmefen.xkchrome.sdk.model.enumeration;

/**
 * Colour theme of the community UI. The name is stored, and read back with valueOf.
 */
public enum TeamCircleTheme {
    LIGHT,
    DARK
}
