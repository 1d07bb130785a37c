/*
 * Object exposed to page JavaScript. onpay and closeweb forward to the WebActionListener, and with
 * a null listener both calls do nothing. Only the @JavascriptInterface methods are callable from
 * the page.
 */
package weltatra.superniu.android.niusdklib.web;

import android.webkit.JavascriptInterface;

public class JsBridge {
    private WebActionListener listener;

    public JsBridge(WebActionListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onpay(String payIds) {
        if (listener != null) {
            listener.pay(payIds);
        }
    }

    @JavascriptInterface
    public void closeweb() {
        if (listener != null) {
            listener.close();
        }
    }

    public interface WebActionListener {
        void pay(String payData);
        void close();
    }
}
