/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.ui.data.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtalor.sdk.open.XTSDKApi;

public class Constant {
    public static final String PAYMENT_METHOD_WECHAT = "wxpay";
    public static final String PAYMENT_METHOD_ALIPAY = "alipay";

    public static boolean isWeChatInstalled() {
        return XTSDKApi.with().isAppInstalled("com.tencent.mm");
    }

    public static boolean isAliPayInstalled() {
        return XTSDKApi.with().isAppInstalled("com.eg.android.AlipayGphone");
    }

    /** The channel app's link; %s is the action. */
    public static String getAppAuthUrl() {
        return "xt3011://app/%s?value=";
    }

    public static void start3011APP(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
