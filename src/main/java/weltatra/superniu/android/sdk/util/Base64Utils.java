package weltatra.superniu.android.sdk.util;

import android.util.Base64;

/**
 * Base64 on one line (the values go into headers and query strings).
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
