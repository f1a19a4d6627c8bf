package com.melmefen.xkchrome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melmefen.xkchrome";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "googleplay";
    public static final int VERSION_CODE = 548;
    public static final String VERSION_NAME = "5.4.8";
    public static final Boolean XK_IS_RELEASE = true;
}
