/*
 * Groups the string encodings used by the request code: Base64 through Base64Utils, reversible
 * encryption through CipherUtils (used for the stored UUID), URL encoding, and an AES step.
 * signWithAppKey and signWithDefaultKey apply that AES step with either the configured app key or
 * the built-in key.
 */
package weltatra.superniu.android.sdk.util;

import java.net.URLEncoder;

import weltatra.superniu.android.sdk.config.SdkConfig;

public class UrlCodec {
    public static String encodeBase64(String data) {
        // Null or empty input is returned unchanged.
        if (CommonUtils.isNotEmpty(data)) {
            return toBase64(data.getBytes());
        } else {
            return data;
        }
    }

    public static String encryptUrlEncoded(String data, String key, int loop) {
        // AES output is Base64-encoded and then URL-encoded as UTF-8; any exception gives null.
        try {
            byte[] src = AesUtils.encrypt(data, key);

            String strEnc = toBase64(src);
            return URLEncoder.encode(strEnc, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toBase64(byte[] src) {
        return Base64Utils.encode(src);
    }

    /** 将指定字符串按Base64解码 */
    public static String decodeBase64(String data) {
        // The decoded bytes are turned into text with the platform charset.
        return new String(Base64Utils.decode(data));
    }


    public static String encryptString(String data) {
        return CipherUtils.encrypt(data);
    }

    public static String decryptString(String data) {
        return CipherUtils.decrypt(data);
    }

    public static String md5Lower(String src) {
        // Lowercases the hash so that the case of Md5.hash's output does not matter.
        return Md5.hash(src).toLowerCase();
    }

    public static final String signWithAppKey(String prefixedParams) {
        String secretKey = SdkConfig.getInstance().getAppKey();
        return encryptUrlEncoded(prefixedParams, secretKey, 8);
    }

    public static final String signWithDefaultKey(String prefixedParams) {
        String secretKey = "YOUR_32_CHARACTER_SECRET_KEY_HEX";
        return encryptUrlEncoded(prefixedParams, secretKey, 8);
    }

    public static String urlEncodeUtf8(String input) {
        // Both null and "" are logged and give "".
        if (input == null || input.equals("")) {
            SdkLogger.logError("toURLEncoded error:" , input);
            return "";
        } else {
            try {
                // Spaces become "+" and reserved characters are percent-encoded; for example, "a
                // b&c" gives "a+b%26c".
                return URLEncoder.encode(new String(input.getBytes(), "UTF-8"), "UTF-8");
            } catch (Exception e) {
                SdkLogger.logError("toURLEncoded error:" + input, e.toString());
                return "";
            }
        }
    }
}
