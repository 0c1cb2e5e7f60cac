/*
 * Lazily created, synchronized singleton over the SDK's private SharedPreferences file. It reads
 * longs with a caller's default and writes them through apply, which returns before the value
 * reaches disk.
 */
package com.yolanda.health.qnblesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 自己的 SharedPreferences
 */
public class PreferenceStore {
    private static PreferenceStore instance;
    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("qn_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so keeping the singleton does not keep the calling
            // activity alive.
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
