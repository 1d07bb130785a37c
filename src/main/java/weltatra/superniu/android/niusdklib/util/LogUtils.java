package weltatra.superniu.android.niusdklib.util;

/**
 * SDK log: SdkLog under the name the float window uses.
 */
public class LogUtils extends SdkLog {

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }
}
