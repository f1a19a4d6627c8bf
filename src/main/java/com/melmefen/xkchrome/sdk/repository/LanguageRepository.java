/*
 * Lazily created singleton that reads and writes the app's language choice as a string in MMKV
 * under "language_status".
 */
package com.melmefen.xkchrome.sdk.repository;

import com.tencent.mmkv.MMKV;

public class LanguageRepository {
    private static volatile LanguageRepository mInstance;

    public static LanguageRepository getInstance() {
        if (mInstance == null) {
            synchronized (LanguageRepository.class) {
                if (mInstance == null) {
                    mInstance = new LanguageRepository();
                }
            }
        }

        return mInstance;
    }

    private static final String LANGUAGE_STATUS = "language_status";

    private LanguageRepository() {
    }

    public final String getLanguage_status() {
        String language_status = MMKV.defaultMMKV().getString(LANGUAGE_STATUS, "");
        // The "" default means a never-set key returns "", so "system" comes back only if MMKV
        // hands back null.
        return language_status != null ? language_status : "system";
    }

    public final void setLanguage_status(final String language_status) {
        MMKV.defaultMMKV().putString(LANGUAGE_STATUS, language_status);
    }
}
