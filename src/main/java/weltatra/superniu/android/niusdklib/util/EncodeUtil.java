package weltatra.superniu.android.niusdklib.util;

/**
 * Login form encoding: Base64 of a field, MD5 digest of the password (EncodeUtils under the login screen's names).
 */
public class EncodeUtil extends EncodeUtils {

    public static String encode(String data) {
        return encodeString(data);
    }

    public static String digest(String data) {
        return md5(data);
    }
}
