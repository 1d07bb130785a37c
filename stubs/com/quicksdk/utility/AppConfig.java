/* Stand-in for QuickSDK (not to be had here): the host part the game3011 adapters and the SDK helper call. */
package com.quicksdk.utility;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/** The channel's settings, from the file quicksdk_config.properties that ships in the app's assets. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Properties values = new Properties();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void load(Context context) {
        values.clear();
        try (InputStream in = context.getAssets().open("quicksdk_config.properties")) {
            values.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            android.util.Log.e("QuickSDK", "no quicksdk_config.properties", e);
        }
    }

    /** The value of a key, or null when the file does not have it. */
    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    public String getChannelType() {
        return getConfigValue("channel_type");
    }

    public String getProductCode() {
        return getConfigValue("product_code");
    }
}
