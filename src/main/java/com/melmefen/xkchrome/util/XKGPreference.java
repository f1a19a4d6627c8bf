/*
 * Shared-preference names and int codes for this package, held as static constants with no
 * behavior.
 */
package com.melmefen.xkchrome.util;

/**
 * Keys and values for the shared preferences file named by MelmeFenPreference. Changing a key string
 * leaves values stored under the old key unreadable.
 */
public class XKGPreference {
    /**
     * Unlike the keys, this name is not final, so assigning it sends later lookups to a different
     * preferences file.
     */
    public static String MelmeFenPreference = "MelmeFenSharedPreference";

    public static final String KEY_DISCONNECTED_CONTROLLER_DEVICE_ADDRESS = "DisconnectedControllerDeviceAddress";
    public static final String KEY_RECONNECTED_BY_IT_SELF = "ReconnectedByItSelf";
    public static final String KEY_DEFAULT_PATTERN_ADDED = "DefaultPattern";

    public static final String KEY_MUSIC_COLOR_MODE = "MusicColorMode";
    public static final String KEY_MUSIC_COLOR_ID = "MusicColorId";

    public static final String KEY_MOTION_COLOR_MODE = "MotionColorMode";
    public static final String KEY_MOTION_COLOR_ID = "MotionColorId";

    public static final String KEY_MOTION_MODE = "MotionMode";
    public static final String KEY_MOTION_MAX_SPEED = "MotionMaxSpeed";
    public static final String KEY_MOTION_MAX_ACCEL = "MotionMaxAccel";

    public static final String KEY_MONO_LED_COLOR = "MonoLedColor";
    public static final String KEY_MONO_LED_COLOR_INDEX = "MonoLedColorIndex";

    /**
     * Each pair only needs distinct values within itself; MULTI_COLOR and MOTION_SPEED are both 1,
     * so a stored 1 does not show which pair it belongs to.
     */
    public static final int MULTI_COLOR = 1;
    public static final int SINGLE_COLOR = 2;

    public static final int MOTION_SPEED = 1;
    public static final int MOTION_ACCEL = 2;
}
