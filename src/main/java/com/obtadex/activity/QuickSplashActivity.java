package com.obtadex.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.obtadex.activity.permission.PermissionCallback;
import com.obtadex.activity.permission.PermissionRequester;
import com.obtadex.activity.permission.PermissionUtils;
import com.quicksdk.QuickSdkSplashActivity;

/**
 * quicksdk启动页
 * 抽象类
 *  设置权限请求
 *
 */
public abstract class QuickSplashActivity extends QuickSdkSplashActivity implements PermissionCallback {
    private boolean splashShown = false;
    private boolean permissionsGranted = false;

    private static int splashFlag;

    PermissionRequester permissionRequester;

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses decide what happens once all requested permissions are granted, or one is refused for good.
     */
    public abstract void onFinish();

    /**
     * 设置权限
     */
    public void setPermiss() {
        // Builds a new requester on each call, with this activity as both host and callback.
        permissionRequester = new PermissionRequester(this,this);
        permissionRequester.requestPermissions();
    }

    /**
     * An empty list means requestPermissions reports success at once, with no system dialog.
     */
    @Override
    public String[] getPermissions() {
        return new String[0];
    }
    /**
     * The request code for the result must match this value, or handleResult leaves it to the
     * superclass.
     */
    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }
    @Override
    public void requestPermissionsSuccess() {
        onFinish();
    }
    /**
     * Asks again for whatever is still denied, so repeated refusals keep reopening the dialog. A
     * permission refused for good (the system no longer asks) is not asked again: the splash goes on.
     */
    @Override
    public void requestPermissionsFail() {
        String[] denied = PermissionUtils.getDeniedPermissions(this, getPermissions());
        for (String permission : denied == null ? new String[0] : denied) {
            if (!shouldShowRequestPermissionRationale(permission)) {
                onFinish();
                return;
            }
        }
        permissionRequester.requestPermissions();
    }


    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Relies on setPermiss having run first, since permissionRequester is null until then.
        if (!permissionRequester.handleResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public abstract int setScreenOrientation();
}
