/*
 * Static encoding helpers that forward to UrlCodec for URL encoding, Base64, the MD5 digest, and
 * encryptString and decryptString. Only signWithConfigKey adds an input of its own: it reads the
 * app key from SdkSettings and passes it, with the value 8, to encryptUrlEncoded.
 */
package weltatra.superniu.android.niusdklib.util;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.sdk.util.UrlCodec;

/**
 * Encoding helpers: those of UrlCodec, with the request key taken from SdkSettings.
 */
public class EncodeUtils extends UrlCodec {

    public static String urlEncode(String input) {
        return urlEncodeUtf8(input);
    }

    public static String encodeString(String data) {
        return encodeBase64(data);
    }

    public static String md5(String src) {
        return md5Lower(src);
    }

    public static String signWithConfigKey(String prefixedParams) {
        return encryptUrlEncoded(prefixedParams, SdkSettings.getInstance().getAppKey(), 8);
    }

    public static String encryptRc4(String data) {
        return encryptString(data);
    }

    public static String decryptRc4(String data) {
        return decryptString(data);
    }
}
