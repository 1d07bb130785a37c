/*
 * Keeps one lazily created instance holding three base URLs (login, common and super) and builds
 * each endpoint URL by appending a fixed path to one of them. Each base getter returns a fixed
 * default URL while its field is empty by CommonUtils.isEmpty. Endpoint getters concatenate on
 * every call, so a setter takes effect on the next endpoint request.
 */
package weltatra.superniu.android.niusdklib.config;

import weltatra.superniu.android.niusdklib.util.CommonUtils;

public class ApiUrls {

    private static ApiUrls instance;
    private String loginBaseUrl = "";
    private String commonBaseUrl = "";
    private String superBaseUrl = "";

    /**
     * Creates the instance on first use; later calls return that same object.
     */
    public static ApiUrls getInstance() {
        if (CommonUtils.isNull(instance)) {
            instance = new ApiUrls();
        }
        return instance;
    }

    /**
     * The fields start as "", so until a setter stores a non-empty value this getter returns the
     * default.
     */
    public String getLoginBaseUrl() {
        if (CommonUtils.isEmpty(loginBaseUrl)) {
            return "https://xxx.xxx.xxx";
        }
        return loginBaseUrl;
    }

    public void setLoginBaseUrl(String loginBaseUrl) {
        this.loginBaseUrl = loginBaseUrl;
    }

    public String getCommonBaseUrl() {
        if (CommonUtils.isEmpty(commonBaseUrl)) {
            return "https://xxx.xxx.xxx";
        }
        return commonBaseUrl;
    }

    public void setCommonBaseUrl(String commonBaseUrl) {
        this.commonBaseUrl = commonBaseUrl;
    }

    public String getSuperBaseUrl() {
        if (CommonUtils.isEmpty(superBaseUrl)) {
            return "https://xxx.xxx.xxx";
        }
        return superBaseUrl;
    }

    public void setSuperBaseUrl(String superBaseUrl) {
        this.superBaseUrl = superBaseUrl;
    }

    public String getVersionCheckUrl() {
        return getCommonBaseUrl().concat("/s_version.php");
    }

    public String getLoginUrl() {
        return getLoginBaseUrl().concat("/user/dologin");
    }

    public String getDeviceUrl() {
        return getSuperBaseUrl().concat("/super/device");
    }

    public String getRoleUrl() {
        return getSuperBaseUrl().concat("/super/role");
    }

    public String getSuperLoginUrl() {
        return getSuperBaseUrl().concat("/super/login");
    }

    public String getSuperLogoutUrl() {
        return getSuperBaseUrl().concat("/super/logout");
    }

    public String getPayCheckUrl() {
        return getSuperBaseUrl().concat("/super/is_pay");
    }

    public String getPayUrl() {
        return getCommonBaseUrl().concat("/super_pay.php");
    }

    public String getSecureOrderUrl() {
        return getCommonBaseUrl().concat("/super_secure_order.php");
    }

    public String getPayOrderUrl() {
        return getCommonBaseUrl().concat("/super_pay_order.php");
    }

    public String getErrorLogUrl() {
        return getCommonBaseUrl().concat("/api/error_log.php");
    }
}
