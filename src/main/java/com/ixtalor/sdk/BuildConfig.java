package com.ixtalor.sdk;

/**
 * 自动生成的BuildConfig
 */
public final class BuildConfig {
    /**
     * 是否启用Debug日志
     */
    public static final boolean DEBUG = false;

    /**
     * SDK的版本号
     */
    public static final String SDK_VERSION = "2.1.6";

    /**
     * SDK调用的域名
     */
    public static final String SDK_HOST = "https://api.game-sdk.example";

    /**
     * Float logo 的 URL
     */
    public static final String FLOAT_URL = "https://h5.game-sdk.example/html/ball.html";

    /**
     * BuildType
     */
    public static final String BUILD_TYPE = "release";

    /**
     * SDK库包名
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.ixtalor.sdk";

}
