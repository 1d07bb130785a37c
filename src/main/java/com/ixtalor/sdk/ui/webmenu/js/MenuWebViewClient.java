/*
 * Keeps http and https links inside the WebView and hands any other link to the system as an
 * ACTION_VIEW intent from the activity; a link that no app can open is logged and dropped. Load
 * errors are logged with the menu's own start URL, not the failing one.
 */
package com.ixtalor.sdk.ui.webmenu.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtalor.sdk.core.util.LogHelper;

/**
 * The menu's pages stay in the menu; links of other schemes (pay apps, app links) open outside.
 */
public class MenuWebViewClient extends WebViewClient {
    private final Activity activity;
    private final String url;

    public MenuWebViewClient(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String link) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            LogHelper.e("无法打开:" + link);
        }
        // Returns true in both outcomes, so the WebView never tries to load a non-web scheme
        // itself.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogHelper.e("菜单页加载失败:" + url + " " + description);
    }
}
