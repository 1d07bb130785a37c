/*
 * Wraps text as a prefix, optional random filler and UrlCodec Base64, and unwraps it again.
 * parsePayload must get the same prefix and filler count that buildPayload used, because it skips
 * exactly that many characters before decoding. parseJsonPayload adds JSON parsing on top. Empty
 * input or a prefix mismatch yields null.
 */
package weltatra.superniu.android.sdk.util;

import org.json.JSONObject;

public class PayloadUtils {

    public static String buildPrefixed(String content) {
        // Uses prefix "0" and no filler, so "abc" becomes "0" followed by its Base64 form.
        return buildPayload("0", 0, content);
    }

    public static String buildPayload(String prefixed, int extraRandomCount, String content) {
        String payload = null;
        if (CommonUtils.isNotEmpty(content)) {
            payload = String.format("%s%s%s", prefixed, extraRandomCount > 0 ? CommonUtils.randomString(extraRandomCount) : "", UrlCodec.encodeBase64(content));
        }
        return payload;
    }

    public static String parsePayload(String prefixed, int extraRandomCount, String payload) {
        String content = null;
        // The payload must be longer than the filler count. With an empty prefix only the filler
        // is skipped; otherwise the prefix must match and both are skipped. For example, prefix
        // "0" with count 4 starts decoding at index 5.
        if (CommonUtils.isNotEmpty(payload) && extraRandomCount >= 0 && payload.length() > extraRandomCount) {
            if (!CommonUtils.isNotEmpty(prefixed)) {
                content = payload.substring(extraRandomCount);
                content = UrlCodec.decodeBase64(content);
            } else if (payload.startsWith(prefixed)) {
                content = payload.substring(prefixed.length() + extraRandomCount);
                content = UrlCodec.decodeBase64(content);
            }
        }
        return content;
    }

    public static JSONObject parseJsonPayload(String prefixed, int extraRandomCount, String payload) {
        JSONObject content = null;
        String strContent = parsePayload(prefixed, extraRandomCount, payload);
        if (CommonUtils.isNotEmpty(strContent)) {
            try {
                // Text that is not a valid JSON object is caught here, and null is returned.
                content = new JSONObject(strContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }
}
