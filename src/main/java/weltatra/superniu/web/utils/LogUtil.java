/*
 * Process-wide log gate: the single instance keeps a debug flag that stays off until
 * setDebug(true), and log writes to logcat only while it is on.
 */
package weltatra.superniu.web.utils;

import android.util.Log;

/**
 * The game shell's log: written only while debug is on.
 */
public class LogUtil {
    private static final String TAG = "NiuSuperWeb";
    private static LogUtil instance;
    private boolean debug = false;

    public static LogUtil getInstance() {
        if (instance == null) {
            instance = new LogUtil();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
