/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.ui.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixtalor.sdk.open.XTSDKApi;

/** The sign-in has expired: the user is told and signed out. */
public class TokenExceedAlertDialog {
    public static void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("登录已过期，请重新登录").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XTSDKApi.with().logout();
                    }
                }).show();
    }
}
