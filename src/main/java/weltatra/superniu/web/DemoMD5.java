package weltatra.superniu.web;

import weltatra.superniu.android.sdk.util.UrlCodec;

/**
 * Sign of the values sent to the page: lower-case hex MD5.
 */
public class DemoMD5 {
    public static String md5(String text) {
        return UrlCodec.md5Lower(text);
    }
}
