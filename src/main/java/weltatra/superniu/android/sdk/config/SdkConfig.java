package weltatra.superniu.android.sdk.config;

import weltatra.superniu.android.sdk.util.CommonUtils;

/**
 * SDK全局配置类：存储用户登录状态、渠道信息、支付开关等运行时数据。
 *
 * 单例，通过{@link #getInstance()}获取实例。
 */
public class SdkConfig {

    /**
     * Holds the key statically, so it stays set across restoreSnapshot, which only rebuilds the
     * instance fields.
     */
    private static final String TAG = "a";

    /** 单例实例 */
    private static SdkConfig instance;

    private static String secretKey = "";

    private int loginMode;                          // 登录模式
    private String sessionId;                       // 会话ID
    private String productName;                     // 产品名称
    private String gameName;                        // 游戏名称
    private String userName;                        // 用户昵称
    private String appKey;                          // 应用Key
    private String sdkVersion;                      // SDK版本号
    private boolean forceUpdate = false;             // 是否强制更新
    /**
     * This field can still be set to null or "". getChannel then falls back to "nnwl" anyway.
     */
    private String channel = "nnwl";                // 渠道标识（默认nnwl，避免空值）
    private String channelAlias = "";               // 渠道别名
    private boolean cpEnabled = false;              // 是否开启CP模式
    private boolean floatWindowShown = true;        // 浮窗是否已显示
    private boolean realNameRequired = false;       // 是否需要实名认证
    private int retryCount = 0;                     // 登录重试次数
    private boolean reserved = false;               // 保留字段
    private String extraInfo = "";                  // 扩展信息
    private boolean payEnabled = false;             // 支付功能是否开启
    private boolean autoLogin = true;              // 自动登录默认开启
    private String gameUrl;                         // 游戏URL
    private String redirectUrl;                     // 重定向URL
    private String orderNo;                         // 订单号
    private String callbackUrl;                     // 回调URL
    private boolean debug = false;                  // 调试模式

    /** 获取SDK版本号 */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /** 设置强制更新标识 */
    public void setInitialized(boolean initialized) {
        forceUpdate = initialized;
    }

    /** 获取强制更新标识 */
    public boolean isInitialized() {
        return forceUpdate;
    }

    /** 获取产品名称 */
    public String getProductName() {
        return productName;
    }

    /** 设置产品名称 */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /** 获取游戏名称 */
    public String getGameName() {
        return gameName;
    }

    /** 设置游戏名称 */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /** 获取用户昵称 */
    public String getUserName() {
        return userName;
    }

    /** 设置用户昵称 */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** 获取appKey */
    public String getAppKey() {
        return appKey;
    }

    /** 设置appKey */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** 设置SDK版本号 */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /** 是否开启CP模式 */
    public boolean isCpEnabled() {
        return cpEnabled;
    }

    /** 设置CP模式开关 */
    public void setCpEnabled(boolean cpEnabled) {
        this.cpEnabled = cpEnabled;
    }

    /** 是否需要实名认证 */
    public boolean isRealNameRequired() {
        return realNameRequired;
    }

    /** 设置实名认证标识 */
    public void setRealNameRequired(boolean realNameRequired) {
        this.realNameRequired = realNameRequired;
    }

    /** 获取登录重试次数 */
    public int getRetryCount() {
        return retryCount;
    }

    /** 设置登录重试次数 */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 获取配置单例实例，首次调用时创建
     *
     * @return SdkConfig单例
     */
    public static SdkConfig getInstance() {
        // Creates the instance lazily on first call. Not synchronized, so the first call is
        // expected to come from a single thread.
        if (CommonUtils.isNull(instance)) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /** 浮窗是否已显示 */
    public boolean isFloatWindowShown() {
        return floatWindowShown;
    }

    /** 设置浮窗显示标识 */
    public void setFloatWindowShown(boolean floatWindowShown) {
        this.floatWindowShown = floatWindowShown;
    }

    /** 设置登录模式 */
    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    /** 获取登录模式 */
    public int getLoginMode() {
        return loginMode;
    }

    /** 设置会话ID */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** 获取会话ID */
    public String getSessionId() {
        return sessionId;
    }

    /** 获取订单号 */
    public String getOrderNo() {
        return orderNo;
    }

    /** 设置订单号 */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /** 获取回调URL */
    public String getCallbackUrl() {
        return callbackUrl;
    }

    /** 设置回调URL */
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /** 是否为调试模式 */
    public boolean isDebug() {
        return debug;
    }

    /** 设置调试模式 */
    public void setDebug(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * 获取渠道标识
     *
     * @return 渠道标识，为空时返回nnwl
     */
    public String getChannel() {
        if (CommonUtils.isNull(channel) || CommonUtils.isEmpty(channel)) {
            return "nnwl";
        }
        return channel;
    }

    /** 设置渠道标识 */
    public void setChannel(String channelId) {
        channel = channelId;
    }

    /** 获取渠道别名，为空时返回渠道标识 */
    public String getChannelAlias() {
        if (CommonUtils.isNull(channelAlias) || CommonUtils.isEmpty(channelAlias)) {
            // An empty alias resolves to the channel, so the result is "nnwl" when both are empty.
            return getChannel();
        }
        return channelAlias;
    }

    /** 设置渠道别名 */
    public void setChannelAlias(String channelAlias) {
        this.channelAlias = channelAlias;
    }

    /** 获取扩展信息 */
    public String getExtraInfo() {
        return extraInfo;
    }

    /** 设置扩展信息 */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** 支付功能是否开启 */
    public boolean isPayEnabled() {
        return payEnabled;
    }

    /** 设置支付功能开关 */
    public void setPayEnabled(boolean payEnabled) {
        this.payEnabled = payEnabled;
    }

    /** 是否自动登录 */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    /** 设置自动登录开关 */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /** 获取游戏URL */
    public String getGameUrl() {
        return gameUrl;
    }

    /** 设置游戏URL */
    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    /** 获取重定向URL */
    public String getRedirectUrl() {
        return redirectUrl;
    }

    /** 设置重定向URL */
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /** 设置密钥 */
    public void setSecretKey(String key) {
        secretKey = key;
    }

    /**
     * 恢复配置快照
     *
     * 保存部分当前配置值，重置单例后用保存的值重新初始化。
     */
    public static void restoreSnapshot() {
        SdkConfig current = instance;
        int savedLoginMode = 0;
        String savedSessionId = null;
        String savedChannel = "";
        String savedChannelAlias = "";
        boolean savedPayEnabled = false;
        boolean savedAutoLogin = true;
        boolean savedDebug = false;
        boolean savedInitialized = false;
        String savedExtraInfo = "";
        boolean savedCpEnabled = false;

        if (current != null) {
            savedLoginMode = current.getLoginMode();
            savedSessionId = current.getSessionId();
            // Reads through the getters, so resolved values are stored. An empty channel comes
            // back as "nnwl", and an empty alias comes back as the channel value.
            savedChannel = current.getChannel();
            savedChannelAlias = current.getChannelAlias();
            savedPayEnabled = current.isPayEnabled();
            savedAutoLogin = current.isAutoLogin();
            savedDebug = current.isDebug();
            savedInitialized = current.isInitialized();
            savedExtraInfo = current.getExtraInfo();
            savedCpEnabled = current.isCpEnabled();
        }

        // Clearing instance makes getInstance build a fresh object. Any code still holding the old
        // reference will not see the restored values.
        instance = null;
        SdkConfig newConfig = getInstance();
        newConfig.setLoginMode(savedLoginMode);
        newConfig.setSessionId(savedSessionId);
        newConfig.setChannel(savedChannel);
        newConfig.setChannelAlias(savedChannelAlias);
        newConfig.setPayEnabled(savedPayEnabled);
        newConfig.setAutoLogin(savedAutoLogin);
        newConfig.setDebug(savedDebug);
        newConfig.setInitialized(savedInitialized);
        newConfig.setExtraInfo(savedExtraInfo);
        newConfig.setCpEnabled(savedCpEnabled);
    }
}
