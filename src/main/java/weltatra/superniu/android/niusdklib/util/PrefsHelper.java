/*
 * Lazily created single helper that reads and writes booleans and strings in the private
 * preferences named by SdkSettings.getPrefsName. It keeps no SharedPreferences object; each call
 * looks the file up again through AppUtils' context, so a changed prefs name takes effect at the
 * next call.
 */
package weltatra.superniu.android.niusdklib.util;

import android.content.Context;
import android.content.SharedPreferences;

import weltatra.superniu.android.niusdklib.config.SdkSettings;

/**
 * The SDK's saved values, in the preferences named after the package (SdkSettings.getPrefsName).
 */
public class PrefsHelper {
    private static PrefsHelper instance;

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppUtils.getContext().getSharedPreferences(SdkSettings.getInstance().getPrefsName(), Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply saves in the background, but getString sees the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
