/*
 * Shows a web page for the menu in a full-screen dialog that is docked to the start edge and fills
 * the full height, 300dp wide in portrait or 350dp otherwise. initView styles the window, makes
 * Back step through web history, sizes the dialog once its view is attached, builds the WebView
 * and then tries an optional helper class by reflection. The lifecycle callbacks keep the WebView
 * in step: resume and pause are forwarded to it, JavaScript is turned off on stop and back on at
 * resume, and destroy tears the WebView down.
 */
package com.ixtalor.sdk.ui.webmenu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtalor.sdk.core.base.BaseDialogFragment;
import com.ixtalor.sdk.core.util.DisplayHelper;
import com.ixtalor.sdk.core.util.LogHelper;
import com.ixtalor.sdk.ui.webmenu.js.MenuJavascript;
import com.ixtalor.sdk.ui.webmenu.js.MenuWebChromeClient;
import com.ixtalor.sdk.ui.webmenu.js.MenuWebViewClient;
import com.ixtalor.sdk.ui.webmenu.utils.MediaCompatTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 类描述：浮标菜单Fragment
 * <p/>
 */

public class WebViewMenuFragment extends BaseDialogFragment {

    private String load_url;
    private WebSettings webSettings;
    private WebView webView;

    public WebViewMenuFragment() {
    }

    /**
     * Only this constructor sets load_url. With the no-argument constructor the field stays null
     * when initWebView passes it to the client and to loadUrl.
     */
    public WebViewMenuFragment(String load_url) {
        LogHelper.d("请求url:" + load_url);
        this.load_url = load_url;
    }

    private MediaCompatTools mediaCompat;

    @Override
    protected String getLayoutResName() {
        return "xt_fragment_webview_menu";
    }

    @Override
    protected String dialogStyle() {
        return "XTSDK.ThemeOverlay.Menu";
    }

    @Override
    protected void initView(View view) {
        //设置全屏，沉浸式状态栏
        Window window = getDialog().getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setNavigationBarColor(Color.WHITE);
        }
        // While history exists, both the down and the up event of Back are consumed so the dialog
        // stays open, but only the up event navigates, which gives one page per press. Otherwise
        // false lets the dialog handle Back and close.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 页面能后退时，按键抬起时后退一页；不能后退时交给对话框关闭
                if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });

        //附加到窗口时设置尺寸
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Sizing runs once the view is attached to the window, and again in onResume and
            // onConfigurationChanged, so the width follows the current orientation.
            @Override
            public void onViewAttachedToWindow(View v) {
                refreshWindowSize(getResources().getConfiguration());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        initWebView(view);
        initJiaSuQi(view);

    }


    /**
     * Looks up JiaSuUtils by name, gets its instance through the static getInstance (hence the
     * null receiver) and calls init with the activity and the root view. Each of the four
     * reflective failures is only logged, so the menu still loads when the class is absent. An
     * exception thrown inside init itself arrives wrapped as InvocationTargetException and is
     * logged the same way.
     */
    private void initJiaSuQi(View view) {
        try {
            Class<?> JiaSuUtils = Class.forName("com.chna.speed.jiasuqi.JiaSuUtils");
            Method getInstance = JiaSuUtils.getMethod("getInstance");
            Object jiasuInstance = getInstance.invoke(null);
            Method init = JiaSuUtils.getMethod("init", Activity.class, View.class);
            init.invoke(jiasuInstance, getActivity(), view);
        } catch (ClassNotFoundException e) {
            LogHelper.e("加速器相关未找到");
        } catch (NoSuchMethodException e) {
            LogHelper.e("加速器相关未找到");
        } catch (InvocationTargetException e) {
            LogHelper.e("加速器相关未找到");
        } catch (IllegalAccessException e) {
            LogHelper.e("加速器相关未找到");
        }
    }

    private void initWebView(View view) {
        webView = (WebView) findViewById(view, "xt_webview_menu");
        webSettings = webView.getSettings();
        //让WebView支持JS脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        //禁止访问文件
        webSettings.setAllowFileAccess(false);

        //js中的window.open的定义
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        String userAgentString = webSettings.getUserAgentString();
        // A fixed marker is appended to the default user agent so the loaded page can detect, from
        // its request headers, that it runs in this container.
        userAgentString = userAgentString + " __webSdk";
        webSettings.setUserAgentString(userAgentString);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The app cache directory lies under the app's private files directory.
        String cacheDirPath = view.getContext().getFilesDir().getAbsolutePath() + "/cache/";
        //设置缓存路径
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true); // 打开 DOM 缓存

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);

        //设置一下显示规则
        webView.setWebViewClient(new MenuWebViewClient(getActivity(), load_url));
        mediaCompat = new MediaCompatTools();

        webView.setWebChromeClient(new MenuWebChromeClient(getActivity(), mediaCompat));
        // The bridge is exposed to page scripts as the global object named Android and gets this
        // fragment, the activity and this WebView to call back into.
        webView.addJavascriptInterface(new MenuJavascript(WebViewMenuFragment.this, getActivity(), webView), "Android");
        webView.loadUrl(load_url);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWindowSize(getResources().getConfiguration());
        if (webView != null) {
            webView.onResume();

        }
        // JavaScript is switched back on here because onStop turns it off. The null checks skip
        // this when initWebView has not run or onDestroy has cleared the WebView.
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshWindowSize(newConfig);
    }

    /**
     * Example: in portrait at a screen density of 3, 300dp becomes about 900px wide, and in
     * landscape 350dp becomes about 1050px. Height always matches the parent, and gravity pins the
     * dialog to the start edge.
     */
    private void refreshWindowSize(Configuration newConfig) {
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        int menuWidth = DisplayHelper.dp2px(getActivity(), isPortrait ? 300 : 350);
        setDialogWidthAndHeight(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        setGravity(Gravity.START);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the cache is cleared, child views removed and the WebView destroyed, the field is
        // set to null so the key listener, onResume and onPause skip it.
        if (null != webView) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
