package weltatra.superniu.android.niusdklib.util;

/**
 * Network state: that of the sdk's NetworkUtils.
 */
public class NetworkUtils extends weltatra.superniu.android.sdk.util.NetworkUtils {
}
