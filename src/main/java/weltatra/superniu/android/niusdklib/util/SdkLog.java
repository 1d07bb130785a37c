/*
 * Writes to Android's log at four levels, each only when SdkSettings reports logging as enabled;
 * otherwise the message is dropped. The switch is read on every call, so turning it on or off
 * applies from the next message.
 */
package weltatra.superniu.android.niusdklib.util;

import android.util.Log;

import weltatra.superniu.android.niusdklib.config.SdkSettings;

/**
 * SDK log, written only while the SDK's debug switch is on.
 */
public class SdkLog {
    public static void logDebug(String tag, String msg) {
        if (SdkSettings.getInstance().isLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (SdkSettings.getInstance().isLogEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (SdkSettings.getInstance().isLogEnabled()) {
            Log.e(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (SdkSettings.getInstance().isLogEnabled()) {
            Log.w(tag, msg);
        }
    }
}
