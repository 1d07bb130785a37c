/*
 * Static helpers for runtime permissions that act only on API 23 and above; on older devices no
 * request is made and nothing is reported as denied.
 */
package com.obtadex.activity.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类 api23
 */
public class PermissionUtils {

    /**
     * 请求多个权限
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 nothing is requested, so no result callback ever arrives for this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取权限
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 获取未授予的权限
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        //API 23及以上才检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permission);
                }
            }
            if (deniedPermissionList.size() > 0) {
                return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
            }
        }
        // Null means both "all granted" and "device below API 23"; an empty input array also gives
        // null, never an empty array.
        return null;
    }

}
