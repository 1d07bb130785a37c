/*
 * Holds the SDK's process-wide runtime state in one lazily created shared instance: app id and
 * key, channel, role and server details, user identity, and the payment, log and debug switches.
 * Callers reach it through getInstance and read or write it through plain accessors. getChannel
 * and getChannelAlias add fallbacks, so the channel reads as nnwl when unset and the alias falls
 * back to the channel. restoreSnapshot swaps in a new instance that keeps only the app, channel,
 * switch and extra-info settings.
 */
package weltatra.superniu.android.sdk.config;

import weltatra.superniu.android.sdk.util.CommonUtils;

/**
 * SDK全局配置类：存储用户登录状态、渠道信息、支付开关等运行时数据。
 *
 * 单例，通过{@link #getInstance()}获取实例。
 */
public class SdkConfig {

    private static final String TAG = "a";

    /** 单例实例 */
    private static SdkConfig instance;

    /**
     * Static, so it is shared by every instance and survives restoreSnapshot, even though
     * setSecretKey is called on an instance.
     */
    private static String secretKey = "";

    private int appId;                              // 应用ID
    private String appKey;                          // 应用Key
    private String roleId;                          // 角色ID
    private String roleName;                        // 角色名称
    private String serverId;                        // 区服ID
    private String serverName;                      // 区服名称
    private String sdkVersion;                      // SDK版本号
    /**
     * Read and written through isInitialized and setInitialized.
     */
    private boolean forceUpdate = false;            // 是否强制更新
    private String channel = "nnwl";                // 渠道标识（默认nnwl，避免空值）
    private String channelAlias = "";               // 渠道别名
    private boolean voucherEnabled = false;         // 代金券支付是否开启
    private boolean payOpen = true;                 // 支付是否开放
    private boolean idVerified = false;             // 是否已实名
    private int age = 0;                            // 用户年龄
    private boolean reserved = false;               // 保留字段
    private String extraInfo = "";                  // 扩展信息
    private boolean payEnabled = false;             // 支付功能是否开启
    private boolean logEnabled = true;              // 日志默认开启
    private String roleLevel;                       // 角色等级
    private String nickname;                        // 用户昵称
    private String userId;                          // 用户ID
    private String token;                           // 用户Token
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

    /** 获取角色ID */
    public String getRoleId() {
        return roleId;
    }

    /** 设置角色ID */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /** 获取角色名称 */
    public String getRoleName() {
        return roleName;
    }

    /** 设置角色名称 */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /** 获取区服ID */
    public String getServerId() {
        return serverId;
    }

    /** 设置区服ID */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /** 获取区服名称 */
    public String getServerName() {
        return serverName;
    }

    /** 设置区服名称 */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /** 设置SDK版本号 */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /** 代金券支付是否开启 */
    public boolean isVoucherEnabled() {
        return voucherEnabled;
    }

    /** 设置代金券支付开关 */
    public void setVoucherEnabled(boolean voucherEnabled) {
        this.voucherEnabled = voucherEnabled;
    }

    /** 是否已实名 */
    public boolean isIdVerified() {
        return idVerified;
    }

    /** 设置实名标识 */
    public void setIdVerified(boolean idVerified) {
        this.idVerified = idVerified;
    }

    /** 获取用户年龄 */
    public int getAge() {
        return age;
    }

    /** 设置用户年龄 */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 获取配置单例实例，首次调用时创建
     *
     * @return SdkConfig单例
     */
    public static SdkConfig getInstance() {
        // Created on the first call and then returned unchanged until restoreSnapshot clears the
        // field.
        if (CommonUtils.isNull(instance)) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /** 支付是否开放 */
    public boolean isPayOpen() {
        return payOpen;
    }

    /** 设置支付开放标识 */
    public void setPayOpen(boolean payOpen) {
        this.payOpen = payOpen;
    }

    /** 设置应用ID */
    public void setAppId(int appId) {
        this.appId = appId;
    }

    /** 获取应用ID */
    public int getAppId() {
        return appId;
    }

    /** 设置应用Key */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** 获取应用Key */
    public String getAppKey() {
        return appKey;
    }

    /** 获取用户ID */
    public String getUserId() {
        return userId;
    }

    /** 设置用户ID */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 获取用户Token */
    public String getToken() {
        return token;
    }

    /** 设置用户Token */
    public void setToken(String token) {
        this.token = token;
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
        // When CommonUtils reports the stored channel as null or empty, the default nnwl is
        // returned in its place.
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
        // The fallback goes through getChannel, so an empty alias together with an empty channel
        // reads as nnwl.
        if (CommonUtils.isNull(channelAlias) || CommonUtils.isEmpty(channelAlias)) {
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

    /** 日志是否开启 */
    public boolean isLogEnabled() {
        return logEnabled;
    }

    /** 设置日志开关 */
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /** 获取角色等级 */
    public String getRoleLevel() {
        return roleLevel;
    }

    /** 设置角色等级 */
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /** 获取用户昵称 */
    public String getNickname() {
        return nickname;
    }

    /** 设置用户昵称 */
    public void setNickname(String nickname) {
        this.nickname = nickname;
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
        // Reads the field directly instead of calling getInstance, so calling this before any
        // instance exists restores the defaults declared below rather than copying from a fresh
        // object.
        SdkConfig current = instance;
        int savedAppId = 0;
        String savedAppKey = null;
        String savedChannel = "";
        String savedChannelAlias = "";
        boolean savedPayEnabled = false;
        boolean savedLogEnabled = true;
        boolean savedDebug = false;
        boolean savedInitialized = false;
        String savedExtraInfo = "";
        boolean savedVoucherEnabled = false;

        if (current != null) {
            savedAppId = current.getAppId();
            savedAppKey = current.getAppKey();
            // Channel and alias are saved through their fallback getters, so the new instance
            // stores resolved values: with channel "abc" and an alias CommonUtils treats as empty,
            // both fields come back as "abc".
            savedChannel = current.getChannel();
            savedChannelAlias = current.getChannelAlias();
            savedPayEnabled = current.isPayEnabled();
            savedLogEnabled = current.isLogEnabled();
            savedDebug = current.isDebug();
            savedInitialized = current.isInitialized();
            savedExtraInfo = current.getExtraInfo();
            savedVoucherEnabled = current.isVoucherEnabled();
        }

        // Clearing the field makes getInstance build a new object; code still holding the old
        // reference keeps the old values, since only the listed fields are copied across.
        instance = null;
        SdkConfig newConfig = getInstance();
        // Fields not copied here, such as role, server, user id, token, nickname, age, idVerified,
        // payOpen and sdkVersion, keep their declaration defaults in the new instance.
        newConfig.setAppId(savedAppId);
        newConfig.setAppKey(savedAppKey);
        newConfig.setChannel(savedChannel);
        newConfig.setChannelAlias(savedChannelAlias);
        newConfig.setPayEnabled(savedPayEnabled);
        newConfig.setLogEnabled(savedLogEnabled);
        newConfig.setDebug(savedDebug);
        newConfig.setInitialized(savedInitialized);
        newConfig.setExtraInfo(savedExtraInfo);
        newConfig.setVoucherEnabled(savedVoucherEnabled);
    }
}
