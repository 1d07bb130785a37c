/*
 * Lazily created single logger that passes HTTP log lines to SdkLog at debug level, so they appear
 * only while the SDK's log switch is on. It also formats the current local time for request logs.
 */
package weltatra.superniu.android.niusdklib.network.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import weltatra.superniu.android.niusdklib.util.SdkLog;

/**
 * Log of the SDK's HTTP traffic, written through SdkLog.
 */
public class LogManager {
    public static final String TAG = "NiuSuperHttp";
    public static final String logTag = TAG;

    private static LogManager instance;

    public static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public void log(String tag, String msg) {
        SdkLog.logDebug(tag, msg);
    }

    public String getRequestTime() {
        // A new formatter is made on each call; the time part looks like 14:05:09, using the
        // 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
