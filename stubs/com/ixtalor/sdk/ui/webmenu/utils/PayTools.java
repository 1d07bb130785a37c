/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.ui.webmenu.utils;

import android.app.Fragment;
import android.webkit.WebView;

import com.ixtalor.sdk.core.util.ToastHelper;

/** The menu's recharge: every payment answers unpaid. */
public class PayTools {
    private static final PayTools INSTANCE = new PayTools();

    public static PayTools getInstance() {
        return INSTANCE;
    }

    public void pay(String type, String money, Fragment fragment, WebView webView) {
        ToastHelper.show("支付未完成");
    }
}
