// Stand-in for Tencent's MMKV (its native library cannot load here): a small replacement that
// keeps the default key-value store in the app's SharedPreferences file "mmkv.default", so values
// survive a restart as with MMKV.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized void initialize(Context context) {
        // This returns nothing, while MMKV returns its root directory, and a second call drops the
        // cached default instance.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultInstance = null;
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("MMKV.initialize(Context) has not been called");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public MMKV putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        return this;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public MMKV putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
        return this;
    }

    public boolean encode(String key, long value) {
        // This always returns true because apply() queues the write without reporting failure,
        // while MMKV returns false when its write fails.
        preferences.edit().putLong(key, value).apply();
        return true;
    }

    public long decodeLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public MMKV remove(String key) {
        preferences.edit().remove(key).apply();
        return this;
    }
}
