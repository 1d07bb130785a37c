/*
 * Lazily created single store for boolean flags, kept in the running application's private
 * preferences file "xtsdk_preferences". The first getDefault call opens the file and later calls
 * reuse that instance.
 */
package com.ixtalor.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel SDK's saved switches.
 */
public class PreferencesHelper {
    private static PreferencesHelper instance;
    private final SharedPreferences prefs;

    private PreferencesHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferencesHelper getDefault() {
        if (instance == null) {
            instance = new PreferencesHelper(AppContext.get().getSharedPreferences("xtsdk_preferences", Context.MODE_PRIVATE));
        }
        return instance;
    }

    public void put(String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
