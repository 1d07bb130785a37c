/*
 * Bridge object whose @JavascriptInterface methods can be called from page JavaScript once it is
 * added to a WebView. Each method forwards its arguments unchanged to the
 * DemoH5GameJavascriptCallback given at construction and does nothing when that callback is null.
 * getNetHeadInfo is the only method that returns a value, and it gives an empty string when there
 * is no callback. The sdkPay and sdkRoleInfo overloads differ by argument count, and the
 * seven-argument sdkRoleInfo converts power from text to long before forwarding.
 */
package weltatra.superniu.web.js;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 活动JSAPI（js：native）
 * 各方法转发给回调
 */
public class DemoH5GamJavascriptLocalObj {
    /**
     * Set once in the constructor and may be null; every forwarding method checks it before use.
     */
    private DemoH5GameJavascriptCallback mCallback;

    public DemoH5GamJavascriptLocalObj(DemoH5GameJavascriptCallback obj) {
        this.mCallback = obj;
    }

    /**
     * The WebView calls bridge methods on a background thread, not the UI thread, so callback
     * implementations that touch views must switch to the main thread first.
     */
    @JavascriptInterface
    public void showUserAgree() {
        if (mCallback != null) {
            mCallback.showUserAgree();
        }
    }

    @JavascriptInterface
    public void showPrivatePolicy() {
        if (mCallback != null) {
            mCallback.showPrivatePolicy();
        }
    }

    @JavascriptInterface
    public void showThirdSdk() {
        if (mCallback != null) {
            mCallback.showThirdSdk();
        }
    }

    @JavascriptInterface
    public void reportAction(String act) {
        if (mCallback != null) {
            mCallback.reportAction(act);
        }
    }

    @JavascriptInterface
    public void onUserAgree(String logo) {
        if (mCallback != null) {
            mCallback.onUserAgree(logo);
        }
    }

    @JavascriptInterface
    public void sendLog(String log) {
        if (mCallback != null) {
            mCallback.sendLog(log);
        }
    }

    @JavascriptInterface
    public void sdkPay(String productId, String cpOrderId, int payCount, int multiple, String expandData) {
        if (mCallback != null) {
            mCallback.sdkPay(productId, cpOrderId, payCount, multiple, expandData);
        }
    }

    @JavascriptInterface
    public void sdkPay(String productId, String cpOrderId, int payCount, int multiple, String extra, String expandData, int goodCount, String currencyName, String orderDesc) {
        if (mCallback != null) {
            mCallback.sdkPay(productId, cpOrderId, payCount, multiple, extra, expandData, goodCount, currencyName, orderDesc);
        }
    }

    /**
     * A JavaScript call is matched to an overload by argument count: five arguments come here, six
     * go to the power variant and seven go to the createTime variant.
     */
    @JavascriptInterface
    public void sdkRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        if (mCallback != null) {
            mCallback.sdkRoleInfo(roleId, roleName, roleLevel, serverId, serverName);
        }
    }

    /**
     * The power overload also logs a fixed marker at error level.
     */
    @JavascriptInterface
    public void sdkRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName, String power) {
        if (mCallback != null) {
            Log.e("sdkRoleInfo", "long");
            mCallback.sdkRoleInfo(roleId, roleName, roleLevel, serverId, serverName, power);
        }
    }

    @JavascriptInterface
    public void sdkRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName, String createTime, String power) {
        if (mCallback != null) {
            // Logs createTime and the raw power text at error level before conversion; for
            // example, "1500" reaches the callback as 1500L.
            Log.e("sdkRoleInfo", createTime + "  String   " + power);
            // power must be a decimal long; a value such as "abc" or null makes parseLong
            // throw before the callback is reached.
            mCallback.sdkRoleInfo(roleId, roleName, roleLevel, serverId, serverName, createTime, Long.parseLong(power));
        }
    }

    @JavascriptInterface
    public String getNetHeadInfo() {
        // Returns an empty string rather than null when there is no callback, so page scripts
        // always receive a string.
        return mCallback != null ? mCallback.getNetHeadInfo() : "";
    }

    @JavascriptInterface
    public void sdkLogin() {
        if (mCallback != null) {
            mCallback.sdkLogin();
        }
    }

    @JavascriptInterface
    public void sdkLogout() {
        if (mCallback != null) {
            mCallback.sdkLogout();
        }
    }

    @JavascriptInterface
    public void sdkExit() {
        if (mCallback != null) {
            mCallback.sdkExit();
        }
    }


    /**
     * Receiver side of the bridge, with one method per bridge method and the same parameters,
     * except that the seven-argument sdkRoleInfo takes power as a long.
     */
    public interface DemoH5GameJavascriptCallback {
        /**
         * 显示用户协议
         */
        void showUserAgree();

        /**
         * 显示隐私政策
         */
        void showPrivatePolicy();

        /**
         * 显示第三方SDK列表
         */
        void showThirdSdk();

        /**
         * 上报
         */
        void reportAction(String act);

        void onUserAgree(String logo);

        void sendLog(String log);

        void sdkPay(String productId, String cpOrderId, int payCount, int multiple, String expandData);

        void sdkPay(String productId, String cpOrderId, int payCount, int multiple, String extra, String expandData, int goodCount, String currencyName, String orderDesc);

        void sdkRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName);

        /**
         * 自定义角色信息
         */
        void sdkRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName, String power);

        /**
         * 自定义角色信息
         */
        void sdkRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName, String createTime,long power);

        /**
         * 获取网络HTTP Header
         * @return
         */
        String getNetHeadInfo();

        /**
         * Login
         */
        void sdkLogin();

        /**
         * logout
         */
        void sdkLogout();

        /**
         * exit
         */
        void sdkExit();
    }


}
