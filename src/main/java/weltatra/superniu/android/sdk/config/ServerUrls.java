/*
 * Builds the full endpoint addresses the SDK calls from three configurable base addresses, held in
 * one lazily created shared instance. Each base getter returns a built-in default while the
 * configured value is empty, and every endpoint getter appends a fixed path to one of these bases.
 * The version, pay, secure-order and pay-order paths use the ins base. Game login uses the sdk
 * base, and super login, device, role, logout and pay-check use the sdkr base.
 */
package weltatra.superniu.android.sdk.config;

import weltatra.superniu.android.sdk.util.CommonUtils;

/**
 * 服务器URL配置中心
 */
public class ServerUrls {

    private static ServerUrls instance;

    private String sdkUrl = "";
    private String insUrl = "";
    private String sdkrUrl = "";

    /** 获取sdk基础地址，为空时使用默认地址 */
    public String getSdkUrl() {
        // The default is returned without being stored, so a later setSdkUrl with a non-empty
        // value still takes effect.
        if (CommonUtils.isEmpty(sdkUrl)) {
            return "https://sdk.gameservice.example";
        }
        return sdkUrl;
    }

    /** 设置sdk基础地址 */
    public void setSdkUrl(String url) {
        sdkUrl = url;
    }

    /** 获取ins基础地址，为空时使用默认地址 */
    public String getInsUrl() {
        if (CommonUtils.isEmpty(insUrl)) {
            return "https://ins.gameservice.example";
        }
        return insUrl;
    }

    /** 设置ins基础地址 */
    public void setInsUrl(String url) {
        insUrl = url;
    }

    /** 获取sdkr基础地址，为空时使用默认地址 */
    public String getSdkrUrl() {
        if (CommonUtils.isEmpty(sdkrUrl)) {
            return "https://sdkr.gameservice.example";
        }
        return sdkrUrl;
    }

    /** 设置sdkr基础地址 */
    public void setSdkrUrl(String url) {
        sdkrUrl = url;
    }

    // ---- 以下为各接口的完整URL拼接 ----

    /** 版本检查接口 */
    public String getVersionUrl() {
        // concat adds no separator, so with base B the result is B/s_version.php, and a base
        // ending in "/" yields a double slash.
        return getInsUrl().concat("/s_version.php");
    }

    /** 登录接口（游戏登录） */
    public String getLoginUrl() {
        return getSdkUrl().concat("/user/dologin");
    }

    /** Super模式登录接口 */
    public String getSuperLoginUrl() {
        return getSdkrUrl().concat("/super/login");
    }


    /** Super模式设备接口 */
    public String getDeviceUrl() {
        return getSdkrUrl().concat("/super/device");
    }

    /** Super模式角色接口 */
    public String getRoleUrl() {
        return getSdkrUrl().concat("/super/role");
    }


    /** 登出接口 */
    public String getLogoutUrl() {
        return getSdkrUrl().concat("/super/logout");
    }

    /** 支付检查接口 */
    public String getPayCheckUrl() {
        return getSdkrUrl().concat("/super/is_pay");
    }

    /** 支付接口 */
    public String getPayUrl() {
        return getInsUrl().concat("/super_pay.php");
    }

    /** Super模式获取安全订单接口 */
    public String getSecureOrderUrl() {
        return getInsUrl().concat("/super_secure_order.php");
    }

    /** Super模式支付订单接口 */
    public String getPayOrderUrl() {
        return getInsUrl().concat("/super_pay_order.php");
    }

    /** 获取单例实例 */
    public static ServerUrls getInstance() {
        // Created on the first call; because the setters change this shared object, every later
        // URL getter sees the new bases.
        if (CommonUtils.isNull(instance)) {
            instance = new ServerUrls();
        }
        return instance;
    }
}
