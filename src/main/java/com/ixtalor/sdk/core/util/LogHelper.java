/*
 * Wraps android.util.Log so every call is skipped unless XTSDKApi.isDebug() is true, and each line
 * is tagged with the calling class, method and line number. Message variants also drop null or
 * empty content, while the Throwable-only variants log whatever they are given. The i methods
 * write at debug level, not info.
 */
package com.ixtalor.sdk.core.util;

import android.text.TextUtils;
import android.util.Log;

import com.ixtalor.sdk.BuildConfig;
import com.ixtalor.sdk.open.XTSDKApi;

import java.util.Locale;

/**
 * 日志辅助
 */
public class LogHelper {
    /**
     * Shared prefix that also serves as the fixed tag for HttpLoggerWrapper; for this version it
     * reads XTSDK-v2.1.6.
     */
    public static final String TAG = "XTSDK-v" + BuildConfig.SDK_VERSION;

    private LogHelper() {
    }

    /**
     * Must be called directly from one of this class's logging methods: frame 0 is generateTag,
     * frame 1 the logging method, frame 2 the code that called it. Called from anywhere else, the
     * tag names the wrong frame.
     */
    public static String generateTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String tag = "%s.%s(Line:%d)";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(Locale.getDefault(), tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
        // TAG is a non-empty constant, so the prefix is always added.
        tag = TextUtils.isEmpty(TAG) ? tag : TAG + ":" + tag;
        return tag;
    }

    /**
     * Log.d
     */
    public static void d(String content) {
        // The debug check comes first so nothing, not even the stack walk in generateTag, runs
        // when debugging is off.
        if (!XTSDKApi.isDebug()) return;
        // Null or empty messages are dropped here; the same two guards open every message variant
        // below.
        if (TextUtils.isEmpty(content)) return;
        Log.d(generateTag(), TextHelper.isNotEmpty(content) ? content : "");
    }

    /**
     * Log.d
     */
    public static void d(String content, Throwable tr) {
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.d(generateTag(), TextHelper.isNotEmpty(content) ? content : "", tr);
    }

    /**
     * Log.e
     */
    public static void e(String content) {
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.e(generateTag(), TextHelper.isNotEmpty(content) ? content : "");
    }

    /**
     * Log.e
     */
    public static void e(String content, Throwable tr) {
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.e(generateTag(), TextHelper.isNotEmpty(content) ? content : "", tr);
    }

    /**
     * Info日志（以Log.d输出）
     */
    public static void i(String content) {
        // Written with Log.d, so filtering Logcat to info level and above hides these lines.
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.d(generateTag(), TextHelper.isNotEmpty(content) ? content : "");
    }

    /**
     * Info日志（以Log.d输出）
     */
    public static void i(String content, Throwable tr) {
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.d(generateTag(), TextHelper.isNotEmpty(content) ? content : "", tr);
    }

    /**
     * Log.v
     */
    public static void v(String content) {
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.v(generateTag(), TextHelper.isNotEmpty(content) ? content : "");
    }

    /**
     * Log.v
     */
    public static void v(String content, Throwable tr) {
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.v(generateTag(), TextHelper.isNotEmpty(content) ? content : "", tr);
    }

    /**
     * Log.w
     */
    public static void w(String content) {
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.w(generateTag(), TextHelper.isNotEmpty(content) ? content : "");
    }

    /**
     * Log.w
     */
    public static void w(String content, Throwable tr) {
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.w(generateTag(), TextHelper.isNotEmpty(content) ? content : "", tr);
    }

    /**
     * Log.w
     */
    public static void w(Throwable tr) {
        // Logs only the Throwable's stack trace, with no message text and no content check.
        if (!XTSDKApi.isDebug()) return;
        Log.w(generateTag(), tr);
    }


    /**
     * Log.wtf
     */
    public static void wtf(String content) {
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.wtf(generateTag(), TextHelper.isNotEmpty(content) ? content : "");

    }

    /**
     * Log.wtf
     */
    public static void wtf(String content, Throwable tr) {
        if (!XTSDKApi.isDebug()) return;
        if (TextUtils.isEmpty(content)) return;
        Log.wtf(generateTag(), TextHelper.isNotEmpty(content) ? content : "", tr);

    }

    /**
     * Log.wtf
     */
    public static void wtf(Throwable tr) {
        if (!XTSDKApi.isDebug()) return;
        Log.wtf(generateTag(), tr);
    }


}
