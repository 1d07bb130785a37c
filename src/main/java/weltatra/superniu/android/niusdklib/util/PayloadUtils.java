package weltatra.superniu.android.niusdklib.util;

/**
 * "0"+Base64 payloads: those of the sdk's PayloadUtils.
 */
public class PayloadUtils extends weltatra.superniu.android.sdk.util.PayloadUtils {

    public static String encodePayload(String content) {
        return buildPrefixed(content);
    }
}
