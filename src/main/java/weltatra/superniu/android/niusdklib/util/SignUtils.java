package weltatra.superniu.android.niusdklib.util;

import weltatra.superniu.android.sdk.util.Md5;

/**
 * Request signature: the MD5 hex of the signed text.
 */
public class SignUtils {

    public static String sign(String src) {
        return Md5.hash(src);
    }
}
