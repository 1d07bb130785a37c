/*
 * Supplies the permissions and request code to ask for, and receives the outcome.
 */
package com.obtadex.activity.permission;

/**
 * 权限请求回调接口
 */
public interface PermissionCallback {
    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
