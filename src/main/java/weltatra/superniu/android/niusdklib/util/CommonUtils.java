package weltatra.superniu.android.niusdklib.util;

/**
 * Checks, resource ids and manifest meta-data: those of the sdk's CommonUtils.
 */
public class CommonUtils extends weltatra.superniu.android.sdk.util.CommonUtils {

    /** Unix time in seconds. */
    public static String getTimestamp() {
        return getCurrentTimeSeconds();
    }
}
