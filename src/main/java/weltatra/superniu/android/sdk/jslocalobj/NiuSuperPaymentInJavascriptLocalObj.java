/*
 * Bridges a WebView page to native code: page script can call onpay with a JSON string or
 * closeweb, and each call is forwarded to the callback given to the constructor; with a null
 * callback the calls do nothing.
 */
package weltatra.superniu.android.sdk.jslocalobj;

import android.webkit.JavascriptInterface;

/**
 * 为了JS调用本地Java方法而创建的一个javascript本地对象
 */
public class NiuSuperPaymentInJavascriptLocalObj {

    private NiuSuperPaymentInJavascriptCallback callback;

    public NiuSuperPaymentInJavascriptLocalObj(NiuSuperPaymentInJavascriptCallback callback) {
        this.callback = callback;
    }


    @JavascriptInterface
    public void onpay(String json) {
        if(callback!=null){
            callback.onpay(json);
        }
    }

    @JavascriptInterface
    public void closeweb() {
        if(callback!=null){
            callback.closeweb();
        }
    }

    public interface NiuSuperPaymentInJavascriptCallback{
        void onpay(String json);
        void closeweb();
    }
}
