package weltatra.superniu.android.niusdklib.config;

import weltatra.superniu.android.niusdklib.util.CommonUtils;

/**
 * Process-wide settings held in a lazily created singleton; getInstance has no synchronization.
 */
public class SdkSettings {

    private static final String logTag = "a";
    private static SdkSettings boveSDK;
    /**
     * Static, so this value is shared by every instance and survives restoreState.
     */
    private static String sharedString = "";

    private int sdkState;
    private String accountId;
    private String gameId;
    private String appId;
    private String platformId;
    private String pendingOrder;
    private String orderId;
    private String userName;
    private String nickname;
    private String roleId;
    private String serverId;
    private boolean autoLogin = false;
    private String channel = "nnwl";
    private String subChannel = "";
    private boolean initialized = false;
    private int retryCount = 0;
    private boolean loginEnabled = true;
    private boolean payEnabled = false;
    private boolean debugLogging = false;
    private boolean realNameRequired = false;
    private String extraData = "";
    private boolean authorized = false;
    private boolean reportEnabled = true;

    /**
     * Rebuilds the singleton, keeping only the state, account, channel, sub-channel, flags and
     * extra data; all other fields return to their defaults.
     */
    public static void restoreState() {
        int state = 0;
        String acc = null, usn = "", nn = "", cn = "", ed = "";
        boolean auth = false, dl = false, re = false, al = false, init = false;
        if (boveSDK != null) {
            state = boveSDK.getSdkState();
            acc = boveSDK.getAccountId();
            // The getters apply fallbacks, so an empty channel is stored back as "nnwl" and an
            // empty sub-channel as the channel.
            usn = boveSDK.getChannel();
            nn = boveSDK.getSubChannel();
            auth = boveSDK.isAuthorized();
            re = boveSDK.isReportEnabled();
            dl = boveSDK.isDebugLogging();
            al = boveSDK.isAutoLogin();
            ed = boveSDK.getExtraData();
            init = boveSDK.isInitialized();
        }
        // Nulling the instance makes the next getInstance create a fresh object.
        boveSDK = null;
        SdkSettings.getInstance().setSdkState(state);
        SdkSettings.getInstance().setAccountId(acc);
        SdkSettings.getInstance().setChannel(usn);
        SdkSettings.getInstance().setSubChannel(nn);
        SdkSettings.getInstance().setAuthorized(auth);
        SdkSettings.getInstance().setDebugLogging(dl);
        SdkSettings.getInstance().setReportEnabled(re);
        SdkSettings.getInstance().setAutoLogin(al);
        SdkSettings.getInstance().setExtraData(ed);
        SdkSettings.getInstance().setInitialized(init);
    }

    public static SdkSettings getInstance() {
        if (CommonUtils.isNull(boveSDK)) {
            boveSDK = new SdkSettings();
        }
        return boveSDK;
    }

    public int getSdkState() {
        return sdkState;
    }

    public void setSdkState(int sdkState) {
        this.sdkState = sdkState;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public String getUserName() {
        return userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public String getNickname() {
        return nickname;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public boolean isDebugLogging() {
        return debugLogging;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getChannel() {
        // A null or empty channel falls back to the default "nnwl".
        if (CommonUtils.isNull(channel) || CommonUtils.isEmpty(channel)) {
            return "nnwl";
        }
        return channel;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setPayEnabled(boolean payEnabled) {
        this.payEnabled = payEnabled;
    }

    public String getSubChannel() {
        // A null or empty sub-channel falls back to the effective channel, e.g. "" becomes "nnwl"
        // when no channel is set.
        if (CommonUtils.isNull(subChannel) || CommonUtils.isEmpty(subChannel)) {
            return getChannel();
        }
        return subChannel;
    }

    public void setPendingOrder(String pendingOrder) {
        this.pendingOrder = pendingOrder;
    }

    public void setLoginEnabled(boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setSharedString(String ss) {
        sharedString = ss;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public String getPendingOrder() {
        return pendingOrder;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getSharedString() {
        return sharedString;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPayEnabled() {
        return payEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isLoginEnabled() {
        return loginEnabled;
    }
}
