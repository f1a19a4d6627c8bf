package com.melmefen.xkchrome.sdk;

/**
 * Build flags of the community SDK, which ships inside the app's release build.
 */
public final class BuildConfig {
    /**
     * Picks the release API host in BaseApiHelper and turns the IM debug log off.
     */
    public static final boolean TC_IS_RELEASE = true;
}
