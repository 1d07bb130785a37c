/*
 * Holds one process-wide settings object with SDK configuration (app id and key, channel, flags,
 * extra data) and session values for the user, role, server and order. restoreState keeps the
 * configuration part and resets the rest by dropping the instance and rebuilding it through
 * getInstance. getChannel falls back to "nnwl" when the channel is empty, and getSubChannel falls
 * back to the channel. prefsName is static, so a reset leaves it as it was.
 */
package weltatra.superniu.android.niusdklib.config;

import weltatra.superniu.android.niusdklib.util.CommonUtils;

public class SdkSettings {

    private static final String logTag = "a";
    private static SdkSettings instance;
    /**
     * It is static, unlike the other fields, so restoreState never resets it.
     */
    private static String prefsName = "";

    private int appId;
    private String appKey;
    private String roleId;
    private String roleName;
    private String serverId;
    private String roleLevel;
    private String orderId;
    private String userId;
    private String token;
    private String nickname;
    private String serverName;
    private boolean logEnabled = false;
    /**
     * Besides being the default, "nnwl" is also what getChannel returns when this field is null or
     * empty.
     */
    private String channel = "nnwl";
    private String subChannel = "";
    private boolean voucherEnabled = false;
    private int age = 0;
    /**
     * payEnabled starts true and idVerified false; restoreState brings both back to these values.
     */
    private boolean payEnabled = true;
    private boolean idVerified = false;
    private boolean debugLogging = false;
    private boolean realNameRequired = false;
    private String extraData = "";
    private boolean authorized = false;
    private boolean reportEnabled = true;

    /**
     * Rebuilds the singleton, keeping only the app id and key, channel, sub-channel, flags and
     * extra data; all other fields return to their defaults.
     */
    public static void restoreState() {
        // These locals are what the new instance gets when none exists yet; reportEnabled is false
        // here although the field itself defaults to true.
        int appId = 0;
        String appKey = null, channel = "", subChannel = "", extraData = "";
        boolean authorized = false, debugLogging = false, reportEnabled = false, logEnabled = false, voucherEnabled = false;
        // Values are read through the getters, so defaults get stored. For example, with channel
        // "" and subChannel "", getChannel and getSubChannel both return "nnwl", so both fields
        // hold "nnwl" after the rebuild.
        if (instance != null) {
            appId = instance.getAppId();
            appKey = instance.getAppKey();
            channel = instance.getChannel();
            subChannel = instance.getSubChannel();
            authorized = instance.isAuthorized();
            reportEnabled = instance.isReportEnabled();
            debugLogging = instance.isDebugLogging();
            logEnabled = instance.isLogEnabled();
            extraData = instance.getExtraData();
            voucherEnabled = instance.isVoucherEnabled();
        }
        // Clearing the field makes the next getInstance build a fresh object, and every setter
        // below goes to that same new instance. Fields not copied take their defaults: for
        // example, userId and token become null, age becomes 0 and payEnabled becomes true.
        instance = null;
        SdkSettings.getInstance().setAppId(appId);
        SdkSettings.getInstance().setAppKey(appKey);
        SdkSettings.getInstance().setChannel(channel);
        SdkSettings.getInstance().setSubChannel(subChannel);
        SdkSettings.getInstance().setAuthorized(authorized);
        SdkSettings.getInstance().setDebugLogging(debugLogging);
        SdkSettings.getInstance().setReportEnabled(reportEnabled);
        SdkSettings.getInstance().setLogEnabled(logEnabled);
        SdkSettings.getInstance().setExtraData(extraData);
        SdkSettings.getInstance().setVoucherEnabled(voucherEnabled);
    }

    /**
     * Creates the instance lazily; restoreState relies on this to rebuild it after setting the
     * field to null.
     */
    public static SdkSettings getInstance() {
        if (CommonUtils.isNull(instance)) {
            instance = new SdkSettings();
        }
        return instance;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public String getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public String getToken() {
        return token;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public boolean isDebugLogging() {
        return debugLogging;
    }

    public void setVoucherEnabled(boolean voucherEnabled) {
        this.voucherEnabled = voucherEnabled;
    }

    public String getChannel() {
        // Both null and empty are checked, and either one gives "nnwl".
        if (CommonUtils.isNull(channel) || CommonUtils.isEmpty(channel)) {
            return "nnwl";
        }
        return channel;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setIdVerified(boolean idVerified) {
        this.idVerified = idVerified;
    }

    public String getSubChannel() {
        if (CommonUtils.isNull(subChannel) || CommonUtils.isEmpty(subChannel)) {
            // The fallback goes through getChannel, so when both fields are empty this returns
            // "nnwl".
            return getChannel();
        }
        return subChannel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPayEnabled(boolean payEnabled) {
        this.payEnabled = payEnabled;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * This instance method writes a static field, so the name is shared by every instance and
     * survives restoreState.
     */
    public void setPrefsName(String prefsName) {
        SdkSettings.prefsName = prefsName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPrefsName() {
        return prefsName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isVoucherEnabled() {
        return voucherEnabled;
    }

    public boolean isIdVerified() {
        return idVerified;
    }

    public int getAge() {
        return age;
    }

    public boolean isPayEnabled() {
        return payEnabled;
    }
}
