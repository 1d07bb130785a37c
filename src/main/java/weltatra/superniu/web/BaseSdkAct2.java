/*
 * Hosts a web game inside an X5 WebView and bridges it to the WeltatraSuper SDK, leaving the
 * concrete views, app info and game URL to subclasses. init() must run first: it starts the SDK,
 * configures the WebView and registers the "nngame_obj" JavaScript object whose callbacks turn
 * page calls into SDK calls. SDK results come back through mNiuSuperSDKListener, and the UI-thread
 * handler hands login, logout, role reports and URL loads to doLogin, doLoginResult, setInfo and
 * loadUrl. Results are pushed back to the page by loading "javascript:" URLs such as
 * sdkLoginResult and sdkPayResult. Every lifecycle callback is also forwarded to the SDK.
 */
package weltatra.superniu.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import weltatra.superniu.android.sdk.open.NiuSuperActionType;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.web.bean.AppInfoBean;
import weltatra.superniu.web.dialog.TestUrlDialog;
import weltatra.superniu.web.dialog.WebAlertDialog;
import weltatra.superniu.web.js.DemoH5GamJavascriptLocalObj;
import weltatra.superniu.web.utils.ChannelUtil;
import weltatra.superniu.web.utils.LogUtil;
import weltatra.superniu.web.utils.SDKBackInterface;
import weltatra.superniu.web.utils.ScreenShotListenManager;
import com.obtadex.activity.permission.PermissionCallback;

/**
 * Subclasses supply the login view, progress bar, WebView, app info and game URL, and may override
 * the empty setLoginViewState and setWebViewState hooks to reflect state in their own views.
 */
public abstract class BaseSdkAct2 extends Activity implements PermissionCallback {

    /**
     * What codes for the handler below; each is posted from a bridge callback, the SDK listener or
     * doLoginResult and handled on the thread that built the activity.
     */
    protected static final int LOGOUT = 1; // 注销
    protected static final int DO_LOGIN = 2; // 登录
    protected static final int LOGIN_RESULT = 3; // 登录结果
    protected static final int ROLE_POST = 4; // 角色上报
    protected static final int LOAD_URL = 5; // 加载URL

    private ScreenShotListenManager screenShotListenManager;
    private boolean isHasScreenShotListener = false;//是否已经注册了监听
    private boolean isOpenScreenShotListen = true;
    private long lastSavePicTime = 0;

    /**
     * Reset to false on every loadWeb call.
     */
    private boolean isLoadErr = false;

    /**
     * Set by loadWeb to the URL actually loaded; isGameOrigin compares links and intents against
     * it, so it stays empty until the first loadWeb.
     */
    private String gameUrl = "";

    private TestUrlDialog dialog;

    /**
     * Held so anonymous callbacks can pass the activity to the SDK and to Toast.
     */
    public Context ctx = this;


    /**
     * Created with the no-argument constructor while the activity is built, so messages run on the
     * UI thread; bridge callbacks post here instead of touching the SDK or WebView directly.
     */
    @SuppressLint("HandlerLeak")
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DO_LOGIN:// 登录
                    doLogin();
                    break;
                case LOAD_URL:
                    setWebViewState(true);
                    // msg.obj is always a "javascript:sdkLoginResult(...)" string built by
                    // doLoginResult; the WebView state hook is told loading is on before it runs.
                    getWebView().loadUrl((String) msg.obj);
                    break;
                case LOGIN_RESULT:// 登录结果
                    // Passing false means a failed login is reported to the page rather than
                    // retried.
                    doLoginResult(false);
                    break;
                case LOGOUT:// 注销
                    WeltatraSuper.getInstance().logout(ctx);
                    break;
                case ROLE_POST:// 上报角色
                    // Reads the role fields when the message is handled, not when it was posted,
                    // so two quick reports both submit whichever values were written last.
                    setInfo(roleId, roleName, roleLevel, zoneId, zoneName, power);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the app label string, or null if the package lookup or resource lookup throws; for
     * example a label resource id of 0 makes getString throw, which is caught.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When true, loadWeb and a logout tell setWebViewState to show the not-loading state before
     * the game loads.
     */
    private Boolean showLogin = false;
    private Boolean isTestMode = false;
    private String testUrl = "";

    public void setShowLogin(Boolean showLogin) {
        this.showLogin = showLogin;
    }

    public Boolean getShowLogin() {
        return showLogin;
    }

    public void setTestMode(Boolean testMode) {
        isTestMode = testMode;
    }

    public Boolean getTestMode() {
        return isTestMode;
    }

    /**
     * 获取游戏加载的URL地址，测试环境和正式环境不同
     *
     * @return 游戏地址
     */
    protected abstract String getGameUrl();

    /**
     * In test mode the value of testUrl is loaded instead of the subclass's getGameUrl().
     */
    private String getGameOrTestUrl() {
        if (getTestMode()) {
            return testUrl;
        }
        return getGameUrl();
    }


    /**
     * 显示登录按钮
     */
    protected void showLoginBtn() {
        LogUtil.getInstance().log("显示登录按钮");
        setLoginViewState(1);
    }

    /**
     * Empty hook; this class passes 1 when the login button should appear or login fails, and 2
     * after init and after a logout.
     */
    protected void setLoginViewState(int i) {
    }


    protected abstract View getLoginView();

    protected abstract ProgressBar getProgressBar();

    protected abstract X5WebView getWebView();

    /**
     * @return 获取APPID/APPKEY/横竖屏幕类型
     */
    protected abstract AppInfoBean getAppInfo();


    /**
     * SDK接口回调，如果通过该接口回调实现登录、支付等逻辑，需要先调用设置操作回调地址setSdkBackItr
     */
    SDKBackInterface sdkBackItr;

    /**
     * Optional; every use of sdkBackItr checks it for null first.
     */
    public void setSdkBackItr(SDKBackInterface sdkBackItr) {
        this.sdkBackItr = sdkBackItr;
    }

    /**
     * Does nothing when offline, except the blocking dialog from isConnectNet; the SDK reports
     * init success or failure later through mNiuSuperSDKListener.
     */
    private void initSDK() {
        if (isConnectNet(this)) {
            WeltatraSuper.getInstance().init(this, getAppInfo().getAppId(), getAppInfo().getAppKey(),
                    getAppInfo().getAppScreen(), mNiuSuperSDKListener);

            // Debug mode follows the test-mode flag, so setTestMode must be called before init()
            // to take effect here.
            WeltatraSuper.getInstance().isDebug(getTestMode());
            // Replaced with the last submitted data on each role report in setInfo.
            mNiuSuperUpLoadData = new NiuSuperUpLoadData();

        }
    }

    /**
     * Returns true when a network is available; otherwise shows a dialog whose only button ends
     * the process, and returns false.
     */
    public Boolean isConnectNet(Context context) {
        if (!isNetworkConnected(context)) {
            String text = "当前网络不可用，请确定是否连接可用的网络，并重新启动游戏";
            new WebAlertDialog(this)
                    .showDialog("", text, "确定", new WebAlertDialog.DialogListen() {
                        @Override
                        public void click() {
                            // System.exit stops the whole process, not just this activity.
                            System.exit(0);
                        }
                    });

            return false;
        }
        return true;
    }

    /**
     * A null context gives false, and no active network gives false. If the ConnectivityManager
     * lookup throws, the result is true, so a lookup error never blocks the game.
     */
    protected boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // 获取网络状态错误时，默认有网络可用
                return true;
            }
        }
        return false;
    }


    /**
     * Wires the WebView and bridge, then starts with the web view in its not-loading state and
     * login view state 2; the game page itself is loaded only when the SDK reports init success.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void init() {
        // Runs first so the SDK listener exists before any SDK callback arrives.
        initSDK();

        isAutoLogin = getAppInfo().getAutoLogin();
        LogUtil.getInstance().log("是否自动登录:" + isAutoLogin);
        getWebView().setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非游戏同源的链接交给外部浏览器，不在持有JS桥的游戏页中打开
                if (!isGameOrigin(Uri.parse(url))) {
                    // Returning true stops this WebView from loading the link, so pages that are
                    // not from the game host never run with the nngame_obj bridge attached.
                    BaseSdkAct3.openOutside(view.getContext(), url);
                    return true;
                }
                return false;// 返回 false，由当前WebView自行加载
            }
        });
        getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2,
                                     JsResult paramJsResult) {
                return super.onJsAlert(null, paramString1, paramString2, paramJsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // The bar is hidden at 100 and never shown again by this class, so later page
                // loads show no progress.
                getProgressBar().setProgress(progress);
                if (progress == 100) {
                    getProgressBar().setVisibility(View.GONE);
                }
            }


        });
        // JavaScript and DOM storage are required by the game page; cache, database and
        // geolocation data live in private app directories created by getDir.
        WebSettings webSetting = getWebView().getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        System.currentTimeMillis();
        // Registers the bridge under the name "nngame_obj"; page scripts call these methods on
        // that object, and most of them also forward to jsBackItr when one is set.
        getWebView().addJavascriptInterface(new DemoH5GamJavascriptLocalObj(new DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback() {
            @Override
            public String getNetHeadInfo() {
                String netHeadInfo = WeltatraSuper.getInstance().getNetHeadInfo();
                LogUtil.getInstance().log("getNetHeadInfo:" + netHeadInfo);
                return netHeadInfo;
            }

            @Override
            public void onUserAgree(String isAgree) {
                LogUtil.getInstance().log("用户同意隐私政策:" + isAgree);
                // Only the exact string "1" counts as agreement; any other value sends false, and
                // a null value throws NullPointerException from the string switch.
                switch (isAgree){
                    case "1":
                        WeltatraSuper.getInstance().onUserAgree(true);

                        break;
                    default:
                        WeltatraSuper.getInstance().onUserAgree(false);
                        break;
                }
            }

            @Override
            public void reportAction(String playerAction) {
                LogUtil.getInstance().log("上报自定义行为type:" + playerAction);
                // Strings "1" to "10" map to ACTION_1 to ACTION_10; any other string leaves
                // actionType null and null is passed to reportAction. A null argument throws
                // NullPointerException.
                NiuSuperActionType actionType = null;
                switch (playerAction){
                    case "1":
                        actionType = NiuSuperActionType.ACTION_1;
                        break;
                    case "2":
                        actionType = NiuSuperActionType.ACTION_2;
                        break;
                    case "3":
                        actionType = NiuSuperActionType.ACTION_3;
                        break;
                    case "4":
                        actionType = NiuSuperActionType.ACTION_4;
                        break;
                    case "5":
                        actionType = NiuSuperActionType.ACTION_5;
                        break;
                    case "6":
                        actionType = NiuSuperActionType.ACTION_6;
                        break;
                    case "7":
                        actionType = NiuSuperActionType.ACTION_7;
                        break;
                    case "8":
                        actionType = NiuSuperActionType.ACTION_8;
                        break;
                    case "9":
                        actionType = NiuSuperActionType.ACTION_9;
                        break;
                    case "10":
                        actionType = NiuSuperActionType.ACTION_10;
                        break;
                }

                WeltatraSuper.getInstance().reportAction(actionType);
            }

            @Override
            public void sdkExit() {
                LogUtil.getInstance().log("调用退出");
                // Exit is only forwarded to jsBackItr; this class takes no exit action itself.
                if(jsBackItr != null){
                    jsBackItr.sdkExit();
                }
            }

            @Override
            public void sdkLogin() {
                Log.w("DemoH5GameMainAct", "调用登录");
                // Posted to the handler so doLogin runs on the UI thread.
                handler.sendEmptyMessage(DO_LOGIN);
            }

            @Override
            public void sdkLogout() {
                // The SDK logout runs through the handler, while jsBackItr is told at once, before
                // that message is handled.
                Message msg = new Message();
                msg.what = LOGOUT;
                handler.sendMessage(msg);
                if(jsBackItr != null){
                    jsBackItr.sdkLogout();
                }
            }

            @Override
            public void sdkPay(String productId, String cpOrderId, int payCount,
                               int multiple, String expandData) {
                LogUtil.getInstance().log("调用充值：" + productId);
                LogUtil.getInstance().log("调用充值：" + cpOrderId);
                LogUtil.getInstance().log("调用充值：" + payCount);
                LogUtil.getInstance().log("调用充值：" + multiple);
                LogUtil.getInstance().log("调用充值：" + expandData);
                if(jsBackItr != null){
                    jsBackItr.sdkPay(productId,cpOrderId,payCount,multiple,expandData);
                }
            }

            @Override
            public void sdkPay(String productId, String cpOrderId, int payCount,
                               int multiple, String extra, String expandData,
                               int goodCount, String currencyName, String orderDesc) {
                LogUtil.getInstance().log("调用充值2：" + productId);
                LogUtil.getInstance().log("调用充值2：" + cpOrderId);
                LogUtil.getInstance().log("调用充值2：" + payCount);
                LogUtil.getInstance().log("调用充值2：" + multiple);
                LogUtil.getInstance().log("调用充值2：" + expandData);
                LogUtil.getInstance().log("调用充值2 goodCount：" + goodCount);
                LogUtil.getInstance().log("调用充值2 currencyName" + currencyName);
                LogUtil.getInstance().log("调用充值2 orderDesc：" + orderDesc);
                if(jsBackItr != null){
                    jsBackItr.sdkPay(productId,cpOrderId,payCount,multiple,extra,expandData,goodCount,currencyName,orderDesc);
                }
            }

            // All three role-report variants store the values in fields and then post ROLE_POST,
            // and setInfo reads those fields.
            @Override
            public void sdkRoleInfo(String roleId, String roleName, String roleLevel,
                                    String serverId, String serverName) {
                LogUtil.getInstance().log("调用角色报道ID：" + roleId);
                LogUtil.getInstance().log("调用角色报道NM：" + roleName);
                LogUtil.getInstance().log("调用角色报道LV：" + roleLevel);
                LogUtil.getInstance().log("调用角色报道SI：" + serverId);
                LogUtil.getInstance().log("调用角色报道SN：" + serverName);
                BaseSdkAct2.this.roleId = roleId;
                BaseSdkAct2.this.roleName = roleName;
                // The level must be a decimal integer; "12" becomes 12, but an empty or
                // non-numeric value throws NumberFormatException, and then the fields after it
                // stay unchanged and nothing is posted.
                BaseSdkAct2.this.roleLevel = Integer.parseInt(roleLevel);
                BaseSdkAct2.this.zoneId = serverId;
                BaseSdkAct2.this.zoneName = serverName;
                // This variant has no power argument, so power is reset to 0.
                BaseSdkAct2.this.power = 0;
                handler.sendEmptyMessage(ROLE_POST);
                if(jsBackItr != null){
                    jsBackItr.sdkRoleInfo(roleId,roleName,roleLevel,serverId,serverName);
                }
            }

            @Override
            public void sdkRoleInfo(String roleId, String roleName, String roleLevel,
                                    String serverId, String serverName, String power) {
                LogUtil.getInstance().log("调用角色报道ID：" + roleId);
                LogUtil.getInstance().log("调用角色报道NM：" + roleName);
                LogUtil.getInstance().log("调用角色报道LV：" + roleLevel);
                LogUtil.getInstance().log("调用角色报道SI：" + serverId);
                LogUtil.getInstance().log("调用角色报道SN：" + serverName);
                LogUtil.getInstance().log("调用角色报道PW：" + power);
                BaseSdkAct2.this.roleId = roleId;
                BaseSdkAct2.this.roleName = roleName;
                BaseSdkAct2.this.roleLevel = Integer.parseInt(roleLevel);
                BaseSdkAct2.this.zoneId = serverId;
                BaseSdkAct2.this.zoneName = serverName;
                // Power arrives as a string here and must parse as a long, for example "150000"
                // becomes 150000L.
                BaseSdkAct2.this.power = Long.parseLong(power);
                handler.sendEmptyMessage(ROLE_POST);
                if(jsBackItr != null){
                    jsBackItr.sdkRoleInfo(roleId,roleName,roleLevel,serverId,serverName,power);
                }
            }

            @Override
            public void sdkRoleInfo(String roleId, String roleName, String roleLevel,
                                    String serverId, String serverName, String createTime, long power) {
                LogUtil.getInstance().log("调用角色报道ID：" + roleId);
                LogUtil.getInstance().log("调用角色报道NM：" + roleName);
                LogUtil.getInstance().log("调用角色报道LV：" + roleLevel);
                LogUtil.getInstance().log("调用角色报道SI：" + serverId);
                LogUtil.getInstance().log("调用角色报道SN：" + serverName);
                LogUtil.getInstance().log("调用角色报道CT：" + createTime);
                LogUtil.getInstance().log("调用角色报道PW：" + power);
                BaseSdkAct2.this.roleId = roleId;
                BaseSdkAct2.this.roleName = roleName;
                BaseSdkAct2.this.roleLevel = Integer.parseInt(roleLevel);
                BaseSdkAct2.this.zoneId = serverId;
                BaseSdkAct2.this.zoneName = serverName;
                // Only this variant sets roleCTime; the value stays for later reports made through
                // the other two variants.
                BaseSdkAct2.this.roleCTime = createTime;
                BaseSdkAct2.this.power = power;
                handler.sendEmptyMessage(ROLE_POST);
                if(jsBackItr != null){
                    jsBackItr.sdkRoleInfo(roleId,roleName,roleLevel,serverId,serverName,createTime,power);
                }
            }
            @Override
            public void sendLog(String logContent) {
                LogUtil.getInstance().log("调用发送LOG：" + logContent);
                // Non-empty log text is sent to crash reporting as a caught Throwable carrying the
                // text as its message.
                if(!TextUtils.isEmpty(logContent)){
                    CrashReport.postCatchedException(new Throwable(logContent));
                }
                if(jsBackItr != null){
                    jsBackItr.sendLog(logContent);
                }
            }

            @Override
            public void showPrivatePolicy(){
                LogUtil.getInstance().log("显示隐私政策");
                // Opened on the UI thread because bridge calls are not assumed to run there.
                BaseSdkAct2.this.runOnUiThread(()-> WeltatraSuper.getInstance().showPrivatePolicy());
            }

            @Override
            public void showThirdSdk() {
                LogUtil.getInstance().log("显示第三方SDK说明");
                BaseSdkAct2.this.runOnUiThread(()-> WeltatraSuper.getInstance().showThirdSdk());
            }

            @Override
            public void showUserAgree() {
                LogUtil.getInstance().log("显示用户协议");
                BaseSdkAct2.this.runOnUiThread(()-> WeltatraSuper.getInstance().showUserAgree());
            }
        }), "nngame_obj");

        setWebViewState(false);
        setLoginViewState(2);
    }

    /**
     * Optional receiver for bridge calls; null means those calls only do the SDK-side work.
     */
    DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback jsBackItr;

    public void setJavaCallBackInterface(DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback jsBackItr) {
        this.jsBackItr = jsBackItr;
    }

    /**
     * Empty hook; subclasses may show or hide the WebView. True is passed just before a
     * login-result script loads, false before the game URL loads.
     */
    protected  void setWebViewState(Boolean isLoading){

    }

    /**
     * Filled by the sdkRoleInfo bridge calls and read by the ROLE_POST handler.
     */
    protected long power;
    protected String roleId;
    protected String roleCTime = "";
    protected String roleName;
    protected int roleLevel;
    protected String zoneId;
    protected String zoneName;
    protected String preUserId = "";
    /**
     * 0 means no non-zero level has been reported since the last doLoginResult; setInfo stores the
     * first such level here.
     */
    protected int roleLevelCode = 0;
    protected boolean isFromGameCenter = false;


    /**
     * Holds the last data passed to submitExtendData.
     */
    protected NiuSuperUpLoadData mNiuSuperUpLoadData;
    /**
     * Set only on the SDK's init-success code; doLoginResult does nothing until it is true.
     */
    protected boolean isInit = false;

    /**
     * Turns SDK result codes into page updates, hook calls and sdkBackItr calls; codes not listed
     * are ignored.
     */
    protected NiuSuperSDKListener mNiuSuperSDKListener = new NiuSuperSDKListener() {
        @Override
        public void finishProcess(int code, Bundle bundle) {
            // The message for every code comes from the "supersdkmsg" bundle entry and may be
            // null.
            String msg = bundle.getString("supersdkmsg");
            String resultJs = "";
            switch (code) {
                case 66173000:// 登录成功
                    LogUtil.getInstance().log("登录成功");
                    // Login success and login failure both go through LOGIN_RESULT, where
                    // doLoginResult checks the stored user id and token itself.
                    handler.sendEmptyMessage(LOGIN_RESULT);
                    if (sdkBackItr != null) {
                        sdkBackItr.loginSuc("登录成功");
                    }
                    break;
                case 66173009:// 登录失败
                    LogUtil.getInstance().log("登录失败：" + msg);
                    // The login button state is set directly here, before the result reaches the
                    // page through the handler.
                    setLoginViewState(1);
                    handler.sendEmptyMessage(LOGIN_RESULT);
                    if (sdkBackItr != null) {
                        sdkBackItr.loginFailure(msg);
                    }
                    break;
                case 66173001://注销成功
                    LogUtil.getInstance().log("注销成功：" + msg);
                    if(getShowLogin()){
                        setWebViewState(false);
                    }
                    // After logout the game URL is reloaded from scratch and the login view goes
                    // back to state 2.
                    loadWeb();
                    setLoginViewState(2);
                    break;
                case 66173003:// 支付成功
                    LogUtil.getInstance().log("支付成功" + msg);
                    if (sdkBackItr != null) {
                        sdkBackItr.paySuc(msg);
                    }
                    // The message is escaped for a single-quoted JS string; a null message is
                    // concatenated as the text null, so the page receives the string 'null'.
                    resultJs = "javascript:sdkPayResult('success','" + escapeJs(msg) + "','')";
                    getWebView().loadUrl(resultJs);
                    break;
                case 66173013:// 支付失败
                    LogUtil.getInstance().log("支付失败" + msg);
                    if (sdkBackItr != null) {
                        sdkBackItr.payFailure(msg);
                    }
                    resultJs = "javascript:sdkPayResult('failure','" + escapeJs(msg) + "','')";
                    getWebView().loadUrl(resultJs);
                    break;
                // The game page is first loaded here, after a successful SDK init.
                case 66173005://初始化成功
                    LogUtil.getInstance().log("初始化成功");
                    isInit = true;
                    loadWeb();
                    break;
                case 66173006://初始化失败
                    LogUtil.getInstance().log("初始化失败");
                    // Retries init at once; if the network is gone, this shows the exit dialog
                    // instead.
                    initSDK();
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                    if (sdkBackItr != null) {
                        sdkBackItr.initFailure();
                    }
                    break;
                // This code hands control to the SDK's exit flow.
                case 66173011:
                    WeltatraSuper.getInstance().doExitGame(ctx);
                    break;
                // These codes only show the SDK message as a toast.
                case 66173002:
                case 66173007:
                case 66173008:
                case 66173010:
                case 66173014:
                    Toast.makeText(ctx, bundle.getString("supersdkmsg"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }


    };
    /**
     * Uptime in milliseconds of the last login that reached the SDK.
     */
    protected long lastClickTime = 0;

    /**
     * The login button is shown on every call, even when the debounce below drops the call.
     */
    protected void doLogin() {
        showLoginBtn();

        // 处理重复点击登录的问题
        long current = SystemClock.uptimeMillis();
        // Calls within 1000 ms of the last accepted one are dropped. Example: accepted at 5000, a
        // call at 5800 is dropped (800 <= 1000), a call at 6100 goes through (1100).
        if (current - lastClickTime <= 1000){
            LogUtil.getInstance().log("请不要重复点击调用登录！！！");
            return;
        }else {
            lastClickTime = current;
        }

        WeltatraSuper.getInstance().login(BaseSdkAct2.this);
    }


    protected boolean isPostRoleFirstTime = true;

    /**
     * Current time in whole seconds, as a decimal string.
     */
    protected String getTimestamp() {
        return System.currentTimeMillis() / 1000 + "";
    }

    /**
     * Submits role data to the SDK only when both role id and name are non-empty; the upload type
     * is chosen from the level and roleLevelCode.
     */
    private void setInfo(String roleID, String partyName, int level, String serverId, String serverName, long power) {

        if (!TextUtils.isEmpty(roleID) && !TextUtils.isEmpty(partyName)) {// 角色信息不为空时，上传角色信息
            NiuSuperUpLoadData mNiuSuperUpLoadData = new NiuSuperUpLoadData();
            // Level 0 always gives type 4. Otherwise the first non-zero level since the last login
            // result gives type 1 and is stored in roleLevelCode, and later levels give type 5.
            // Example: levels 1, 2, 3 after login give types 1, 5, 5.
            if (level == 0) {
                mNiuSuperUpLoadData.setUploadType(4);
            } else {
                if (roleLevelCode == 0) {
                    mNiuSuperUpLoadData.setUploadType(1);
                    roleLevelCode = level;
                } else {
                    mNiuSuperUpLoadData.setUploadType(5);
                }
            }
            NiuSuperUserInfo mSuperUserInfo = new NiuSuperUserInfo();
            // The user id comes from NiuSuperUserInfo at submit time, not from the bridge call.
            String userId = mSuperUserInfo.getUserId();
            mNiuSuperUpLoadData.setUserID(userId);
            mNiuSuperUpLoadData.setRoleId(roleID);
            mNiuSuperUpLoadData.setRoleName(partyName);
            mNiuSuperUpLoadData.setRoleLevel(level);
            mNiuSuperUpLoadData.setRoleLevelMTime("" + System.currentTimeMillis()/1000);
            mNiuSuperUpLoadData.setServerID(serverId);
            mNiuSuperUpLoadData.setServerName(serverName);
            mNiuSuperUpLoadData.setPower(power);
            // Without a creation time from the bridge, the current time in seconds is used.
            mNiuSuperUpLoadData.setRoleCTime(TextUtils.isEmpty(roleCTime)?"" + System.currentTimeMillis()/1000 :roleCTime);
            WeltatraSuper.getInstance().submitExtendData(this, mNiuSuperUpLoadData);
            this.mNiuSuperUpLoadData = null;
            // Keeps the submitted data in the field.
            this.mNiuSuperUpLoadData = mNiuSuperUpLoadData;

        } else {
            Log.w("DemoH5GameMainAct", "角色为空不进行报道");
        }

    }

    public void setOpenScreenShotListen(boolean openScreenShotListen) {
        isOpenScreenShotListen = openScreenShotListen;
    }

    public boolean isOpenScreenShotListen() {
        return isOpenScreenShotListen;
    }

    Boolean firstLogin = false;
    protected Boolean isAutoLogin = true;

    /**
     * Loads the game (or test) URL only when a WebView exists and the network is up; offline,
     * isConnectNet shows the exit dialog instead.
     */
    protected void loadWeb() {
        isLoadErr = false;
        if(getWebView() == null){
            return;
        }
        if (getShowLogin()) {
            setWebViewState(false);
        }
        // Stored before loading so isGameOrigin can check navigation against it.
        gameUrl = getGameOrTestUrl();
        LogUtil.getInstance().log("游戏地址:" + gameUrl);
        if (isConnectNet(this)) {// 网络可用
            getWebView().loadUrl(gameUrl);
        }
    }

    /**
     * A non-empty extended channel from ChannelUtil takes priority over the SDK's channel.
     */
    public String getChannelTag() {
        String defChannel = new NiuSuperUserInfo().getChannel();
        String extendChannel = ChannelUtil.getInstance().getExtendChannel(this);
        if (!TextUtils.isEmpty(extendChannel)) {
            return extendChannel;
        }
        return defChannel;
    }

    // 转义单引号和反斜杠，使值能安全放入JS单引号字符串
    private static String escapeJs(String value) {
        // A backslash becomes two backslashes and a quote becomes backslash-quote; backslashes are
        // replaced first so the backslashes added for quotes are not doubled again. Null is
        // returned as null.
        if (value == null) {
            return null;
        }
        // Example: O'Neil becomes O\'Neil.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Builds the sdkLoginResult call from the SDK's current user info and hands it to the handler
     * to load in the page; with isDo true, a failed login starts a new SDK login instead.
     */
    protected void doLoginResult(Boolean isDo) {
        // Reset before any early return, so the next non-zero role level reported is submitted as
        // upload type 1.
        roleLevelCode = 0;
        if (!isInit) {
            LogUtil.getInstance().log("!还未初始化");
            return;
        }
        if (getWebView() == null) {
            LogUtil.getInstance().log("mWebView == null");
            return;
        }

        NiuSuperUserInfo userInfo = new NiuSuperUserInfo();
        String userId = userInfo.getUserId();
        String token = userInfo.getUserToken();
        String username = userInfo.getNickName();
        String idVerified = userInfo.isIdVerify() + "";
        String userAge = userInfo.getUserAge() + "";

        // An empty nickname falls back to the user id so the page always gets a display name when
        // an id exists.
        if(username == null || username.equals("")){
            username = userId;
        }

        String appId = getAppInfo().getAppId() + "";
        String channelTag = getChannelTag();
        String channel = userInfo.getChannel();

        // Login counts as failed when either the user id or the token is empty, whatever SDK code
        // led here.
        boolean isLoginFail = TextUtils.isEmpty(userId) || TextUtils.isEmpty(token);
        String isSuperLogin = "1";
        String loginMsg = "登录成功";
        if (isLoginFail) {
            isSuperLogin = "0";
            loginMsg = "登录失败";
        }
        // Ten single-quoted arguments in fixed order: flag "1" or "0", message, user id, token,
        // nickname, verified flag, age, channel, channel tag, app id; only the nickname is passed
        // through escapeJs.
        String resultJs = String.format(
                "javascript:sdkLoginResult('%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')",
                isSuperLogin, loginMsg, userId, token, escapeJs(username), idVerified,
                userAge, channel, channelTag, appId);
        // 日志中隐藏token
        String logJs = TextUtils.isEmpty(token) ? resultJs : resultJs.replace(token, "***");


        // Both outcomes post the same script through LOAD_URL; only success records the user id in
        // preUserId.
        if (isLoginFail){
            // With isDo true the page is not told of the failure; a fresh SDK login starts
            // instead.
            if (isDo){
                WeltatraSuper.getInstance().login(ctx);
                return;
            }
            LogUtil.getInstance().log("doLoginResult2:" + logJs);
            Message msg = new Message();
            msg.what = LOAD_URL;
            msg.obj = resultJs;
            handler.sendMessage(msg);
        }else{
            preUserId = userId;
            LogUtil.getInstance().log("doLoginResult1:" + logJs);
            Message msg = new Message();
            msg.what = LOAD_URL;
            msg.obj = resultJs;
            handler.sendMessage(msg);
        }
    }

    /**
     * Activity results go only to the SDK; super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        WeltatraSuper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back presses go only to the SDK, and super is not called, so the activity does not finish on
     * back by itself.
     */
    @Override
    public void onBackPressed() {
        WeltatraSuper.getInstance().onBackPressed(this);
    }// 按返回键要调用的方法

    /**
     * 横竖屏切换重置屏幕
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The SDK is told after the base class has applied the new configuration.
        super.onConfigurationChanged(newConfig);
        WeltatraSuper.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * When the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the new instance finishes
     * at once and the running instance keeps the game.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.e("BrowserActivity", "Activity is reOnCreate");
            this.finish();
            return;
        } else {
            Log.e("BrowserActivity", "Activity is new");
        }
        // The window is set translucent and kept on; any exception while setting the window flags
        // is swallowed.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(0x1000000, 0x1000000);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The WebView is taken apart before the SDK and the base class are destroyed.
     */
    @Override
    protected void onDestroy() {
        if(getWebView() != null){
            LogUtil.getInstance().log("释放WebView资源1");
            getWebView().removeAllViews();
            getWebView().destroy();
            LogUtil.getInstance().log("释放WebView资源2");
        }
        // Called even when no WebView exists.
        WeltatraSuper.getInstance().onDestroy(this);
        super.onDestroy();
    }

    /**
     * An intent with no data does nothing. An intent with data always reaches the SDK, but the
     * WebView loads it only when it is on the game host.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (null != intent) {
            if(getWebView() != null){
            if (null != intent.getData()) {
                // 向Html5传数据
                if (isGameOrigin(intent.getData())) {
                    // Loaded into the game page, where the bridge is attached; checked by
                    // isGameOrigin first.
                    getWebView().loadUrl(intent.getData().toString());
                }
                WeltatraSuper.getInstance().onNewIntent(intent);
            }
             }
        }

    }

    private boolean isGameOrigin(Uri uri) {
        if (TextUtils.isEmpty(gameUrl)) {
            return false;
        }
        Uri base = Uri.parse(gameUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(base.getHost())
                && uri.getPort() == base.getPort();
    }

    @Override
    public void onPause() {
        LogUtil.getInstance().log("onPause");
        try {
            if(getWebView() != null){
                // The page is paused before the SDK, and exceptions from the WebView calls are
                // only printed, so the SDK pause still runs.
                getWebView().onPause();
                getWebView().pauseTimers();
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
        super.onPause();
        WeltatraSuper.getInstance().onPause(this);
    }

    /**
     * The base class handles the result first, then the SDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WeltatraSuper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns four permissions only when the lowercased package name contains one fixed substring;
     * any other package gets an empty array.
     */
    @Override
    public String[] getPermissions() {
        if (getPackageName().toLowerCase().contains("samsung")) {
            return new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CONTACTS};
        } else {
            return new String[]{};
        }
    }

    /**
     * Request code used with getPermissions.
     */
    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestPermissionsFail() {

    }

    @Override
    public void onRestart() {
        LogUtil.getInstance().log("onRestart");
        super.onRestart();
        WeltatraSuper.getInstance().onRestart(this);
    }

    /**
     * Timers resume before the page does; WebView exceptions are printed and the SDK resume still
     * runs.
     */
    @Override
    public void onResume() {
        LogUtil.getInstance().log("onResume");
        try {
            if(getWebView() != null){
                getWebView().resumeTimers();
                getWebView().onResume();
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
        super.onResume();
        WeltatraSuper.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Start and stop are forwarded to the SDK after the base class.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WeltatraSuper.getInstance().onStart(this);
    }

    @Override
    public void onStop() {
        LogUtil.getInstance().log("onStop");
        super.onStop();
        WeltatraSuper.getInstance().onStop(this);
    }

    /**
     * The immersive flags are applied again each time the window gains focus, since the system can
     * clear them while the window is out of focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            //布局位于状态栏下方，全屏效果
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            //隐藏虚拟按键
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            //沉浸模式，常量是“此标志用于隐藏状态栏”。
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            //用户下拉后，虚拟按键以及状态栏依然褪去
        }
    }


}
