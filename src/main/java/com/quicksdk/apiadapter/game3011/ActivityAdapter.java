/*
 * Singleton lifecycle hook that the QuickSDK layer calls for the channel. Most callbacks only log,
 * under a tag built at application init. Resume and pause show or hide the channel SDK's floating
 * window when a user is logged in, and activity results are forwarded to the channel SDK.
 * onApplicationInit must run before getResId, because it stores the context that getResId reads
 * and onDestroy clears.
 */
package com.quicksdk.apiadapter.game3011;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.AppConfig;
import com.ixtalor.sdk.open.XTSDKApi;

/**
 * 对接渠道sdk activity 回调方法 ， 其他生命周期，根据具体需求选择调用
 */
public class ActivityAdapter implements IActivityAdapter {
    /**
     * The other adapters copy this into their own fields when they are created, so they log with
     * whatever value it held then; it is empty before onApplicationInit runs.
     */
    public static String tag = "";
    private static Context mContext = null;


    /**
     * Looks up a resource id by name and type in the app's own package and returns 0 when nothing
     * matches; it throws if mContext is null.
     */
    public static int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }


    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    @Override
    public void onApplicationInit(Context context) {
        mContext = context;
        // The tag is the prefix "channel." followed by the configured channel name.
        tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(tag, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity unityActivity) {
        Log.i(tag, "onCreate");
    }

    @Override
    public void onStart(Activity unityActivity) {
        Log.i(tag, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");
        // A non-null user info counts as a logged-in session, and only then is the floating window
        // shown.
        UserInfo userInfo = UserAdapter.getInstance().getUserInfo(activity);
        if (userInfo != null) {
            XTSDKApi.with().showFloatWindow(true);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause");
        UserInfo userInfo = UserAdapter.getInstance().getUserInfo(activity);
        if (userInfo != null) {
            XTSDKApi.with().showFloatWindow(false);
        }
    }

    @Override
    public void onStop(Activity unityActivity) {
        Log.i(tag, "onStop");
    }

    @Override
    public void onRestart(Activity unityActivity) {
        Log.i(tag, "onRestart");
    }

    @Override
    public void onDestroy(Activity unityActivity) {
        // From here on getResId fails until onApplicationInit runs again.
        mContext = null;
        Log.i(tag, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(tag, "onActivityResult");
        XTSDKApi.with().onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean b) {

    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }
}
