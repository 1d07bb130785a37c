/*
 * Mutable holder for an app's id, key, screen setting and auto-login flag, set together by the
 * constructor and read or replaced one field at a time through plain getters and setters.
 */
package weltatra.superniu.web.bean;

public class AppInfoBean {
    private int AppId = 0;
    private String AppKey = "";
    private int AppScreen = 1;
    /**
     * Boxed Boolean, so the constructor or setter can store null and getAutoLogin then returns
     * null; unboxing that result into a boolean throws NullPointerException.
     */
    private Boolean AutoLogin = false;

    public AppInfoBean(int appId, String appKey, int appScreen,Boolean autoLogin) {
        AppId = appId;
        AppKey = appKey;
        AppScreen = appScreen;
        AutoLogin = autoLogin;
    }

    public int getAppId() {
        return AppId;
    }

    public String getAppKey() {
        return AppKey;
    }

    public int getAppScreen() {
        return AppScreen;
    }

    public Boolean getAutoLogin() {
        return AutoLogin;
    }

    public void setAppId(int appId) {
        AppId = appId;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public void setAppScreen(int appScreen) {
        AppScreen = appScreen;
    }

    public void setAutoLogin(Boolean autoLogin) {
        AutoLogin = autoLogin;
    }
}
