/*
 * Logs each HTTP request's lifecycle as a process-wide RequestTracker, writing to Logcat under
 * LogHelper.TAG only while XTSDKApi.isDebug() is true. onStart prints the URL and method, then the
 * query parameters for GET or the body parameters for POST. Success, error and cancellation print
 * the request URI with the result or exception, while the waiting, created, cache and finished
 * callbacks log nothing.
 */
package com.ixtalor.sdk.core.http;

import android.util.Log;

import com.ixtalor.sdk.core.http.app.RequestTracker;
import com.ixtalor.sdk.core.http.request.UriRequest;
import com.ixtalor.sdk.core.util.KeyValue;
import com.ixtalor.sdk.core.util.LogHelper;
import com.ixtalor.sdk.open.XTSDKApi;

import java.util.List;

/**
 * 注册监听请求启动和请求结果回调的日志打印
 */
public class HttpLoggerWrapper implements RequestTracker {

    /**
     * Volatile so the double-checked locking in with() hands other threads a fully built instance.
     */
    private volatile static HttpLoggerWrapper instance;

    public static HttpLoggerWrapper with() {
        if (instance == null) {
            synchronized (HttpLoggerWrapper.class) {
                if (instance == null) instance = new HttpLoggerWrapper();
            }
        }
        return instance;
    }

    @Override
    public void onWaiting(RequestParams params) {
    }

    @Override
    public void onStart(RequestParams params) {
        String url = params.getUri();
        print("请求地址：" + url + "  " + params.getMethod().name());
        HttpMethod method = params.getMethod();
        // Other methods, such as PUT or DELETE, log only the URL line above and no parameters.
        if (method == HttpMethod.GET) {
            List<KeyValue> list = params.getQueryStringParams();
            for (KeyValue keyValue : list) {
                print("请求参数：" + keyValue.key + " = " + keyValue.value);
            }
        } else if (method == HttpMethod.POST) {
            List<KeyValue> list = params.getBodyParams();
            for (KeyValue keyValue : list) {
                print("请求参数：" + keyValue.key + " = " + keyValue.value);
            }
        }


    }

    @Override
    public void onRequestCreated(UriRequest request) {
    }

    @Override
    public void onCache(UriRequest request, Object result) {
    }

    @Override
    public void onSuccess(UriRequest request, Object result) {
        print("请求结果：" + request.getRequestUri() + " success " + result.toString());
    }

    @Override
    public void onError(UriRequest request, Throwable ex, boolean isCallbackError) {
        print("请求结果：" + request.getRequestUri() + " error " + ex.toString());
    }

    @Override
    public void onCancelled(UriRequest request) {
        print("取消请求：" + request.getRequestUri());
    }

    @Override
    public void onFinished(UriRequest request) {

    }

    /**
     * Uses the fixed TAG rather than LogHelper.generateTag, so these lines carry no caller
     * location.
     */
    private void print(String msg) {
        if (XTSDKApi.isDebug()) {
            Log.d(LogHelper.TAG, msg);
        }
    }

}
