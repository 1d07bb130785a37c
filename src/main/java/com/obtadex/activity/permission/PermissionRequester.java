/*
 * Asks the system for whichever of the callback's permissions are not yet granted, then turns the
 * answer into a success or failure call on the callback. requestPermissions runs first. The
 * activity must then pass its permission result to handleResult, so that a matching request code
 * reaches the callback.
 */
package com.obtadex.activity.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 权限请求
 */
public class PermissionRequester {

    private Activity activity;

    private PermissionCallback callback;

    public PermissionRequester(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * When nothing is denied (getDeniedPermissions returns null, which includes every device below
     * API 23), the callback succeeds at once and no dialog is shown.
     */
    public void requestPermissions() {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, callback.getPermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            //不是null且长度大于0 请求权限
            PermissionUtils.requestPermissions(activity, deniedPermissions, callback.getPermissionsRequestCode());
        } else {
            //请求权限成功
            callback.requestPermissionsSuccess();
        }
    }

    /**
     * Returns true only when the request code matches, so the caller can hand any other code on to
     * its own handling.
     */
    public boolean handleResult(int requestCode, String[] permissions, int[] grantResults) {
        //请求码匹配
        if (requestCode == callback.getPermissionsRequestCode()) {
            // An empty grantResults array (a cancelled request) counts as a refusal.
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                callback.requestPermissionsSuccess();
            } else {
                //权限被拒绝
                callback.requestPermissionsFail();
            }
            return true;
        }
        return false;
    }

}
