/*
 * Extends the bridge with sdkRoleInfoNew, which forwards a role-info JSON string to a callback
 * that also implements every base callback method.
 */
package weltatra.superniu.web.js;

import android.webkit.JavascriptInterface;

/**
 * 新版创角上报
 */
public class JavascriptLocalObjNew extends DemoH5GamJavascriptLocalObj {
    /**
     * The same object passed to super, kept here under the wider type so sdkRoleInfoNew can reach
     * it, because the base field is private.
     */
    private JavascriptLocalObjNewCallBack mCallback;

    public interface JavascriptLocalObjNewCallBack extends DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback {
        /**
         * 新的创角上报
         *
         * @param jsonString 创角信息
         */
        void sdkRoleInfoNew(String jsonString);
    }

    public JavascriptLocalObjNew(JavascriptLocalObjNewCallBack obj) {
        super(obj);
        this.mCallback = obj;
    }

    @JavascriptInterface
    public void sdkRoleInfoNew(String jsonString) {
        // A null callback makes the call a no-op, as in the base methods.
        if (this.mCallback != null) {
            this.mCallback.sdkRoleInfoNew(jsonString);
        }
    }
}
