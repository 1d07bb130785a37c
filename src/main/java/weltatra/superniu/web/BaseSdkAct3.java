/*
 * Hosts an H5 game in a WebView and connects it to the WeltatraSuper SDK; subclasses supply the
 * game URL, views and app config, and init() configures the WebView they return. The page calls
 * Java through the object registered as nngame_obj, and Java answers by loading javascript: URLs
 * such as sdkLoginResult and sdkPayResult. Bridge callbacks post login, logout, role reporting and
 * result loading to handler, while SDK results arrive in SdkProcessListener, which writes this
 * activity's fields. Reported role data is kept in fields, turned into an upload object by
 * setInfo, and reused by doSdkPay. Lifecycle events are forwarded to the SDK, and a screenshot
 * listener runs between onResume and onPause.
 */
package weltatra.superniu.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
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
import android.widget.Button;
import android.widget.ProgressBar;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import weltatra.superniu.android.sdk.open.NiuSuperActionType;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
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
import com.obtadex.activity.permission.PermissionRequester;
import com.obtadex.activity.permission.PermissionCallback;

/**
 * H5游戏的基础Activity，负责WebView与SDK之间的桥接
 */

public abstract class BaseSdkAct3 extends Activity implements PermissionCallback {

    /**
     * The field initializer runs during construction, so ctx refers to this activity;
     * SdkProcessListener uses it for toasts, dialogs and SDK calls.
     */
    public Context ctx = this;// 当前activity

    /**
     * Guards startScreenShotListen and stopScreenShotListen so each pause or resume starts or
     * stops the listener at most once.
     */
    private boolean isHasScreenShotListener = false; //是否开启了屏幕截屏监听
    /**
     * Read in onCreate to decide whether the manager is created, and in onResume and onPause;
     * turning it on after onCreate finds a null manager and starts nothing.
     */
    private boolean isOpenScreenShotListen = true; // 是否开启截屏保存监听
    /**
     * Package-private so ScreenShotSaveTask can build and save the bitmap through the same
     * instance; stays null if listening was off during onCreate.
     */
    ScreenShotListenManager screenShotListenManager; // 获取ScreenShotListenManager 的实例

    // 上次保存截图的时间
    long lastSavePicTime = 0;

    /**
     * Codes for handler; DO_LOGIN goes through the one-second debounce in doLogin and calls
     * doLoginResult(true), while LOGIN_RESULT calls doLoginResult(false) directly.
     */
    protected static final int LOGOUT = 1;//登出
    protected static final int DO_LOGIN = 2;//登陆
    protected static final int LOGIN_RESULT = 3;//登陆结果
    protected static final int ROLE_POST = 4;//角色信息上报
    /**
     * LOAD_URL expects the URL string in msg.obj.
     */
    protected static final int LOAD_URL = 5;//加载链接


    /**
     * Empty until loadWeb first runs; isGameOrigin uses getGameOrTestUrl while it is empty.
     */
    private String gameUrl = "";//游戏地址
    /**
     * Private and assigned only here, so getShowLogin returns false and setLoginViewState takes
     * its hiding path for every state.
     */
    private Boolean  showLogin = false;//是否显示登录
    //测试模式 切换测试地址
    private Boolean  isTestMode = false;
    /**
     * Set by the TestUrlDialog callback in SdkProcessListener; read by getGameOrTestUrl only in
     * test mode.
     */
    String testUrl="";

    protected Boolean  isAutoLogin =true;//是否自动登录
    Boolean firstLogin = false;


    public Boolean getShowLogin() {
        return showLogin;
    }
    public Boolean getTestMode(){
        return isTestMode;
    }

    /**
     * Production address; SdkProcessListener also passes it to TestUrlDialog as the starting value
     * in test mode.
     */
    protected abstract String getGameUrl();
    /**
     * May be any View; setLoginViewState sets its text and tag only when it is a Button.
     */
    protected abstract View getLoginView();//触发登录的按钮
    protected abstract AppInfoBean getAppInfo();//配置AppID 分辨率 等信息
    /**
     * Called each time instead of cached; doLoginResult, loadWeb, onNewIntent, onPause and
     * onResume check it for null, while init, setWebViewState and the LOAD_URL branch need it
     * non-null.
     */
    protected abstract X5WebView getWebView();
    protected abstract ProgressBar getProgressBar();

    /**
     * These role fields are filled by the sdkRoleInfo bridge callbacks and read by the ROLE_POST
     * branch, keeping the last reported values between reports.
     */
    protected String roleId;//角色id
    protected String roleName;//角色名
    protected int roleLevel;//角色等级
    protected String zoneId;//区服id
    protected String zoneName;//区服名
    protected long power;  //角色战力
    /**
     * Set only by the seven-argument sdkRoleInfo; when it is empty, setInfo uses the current time
     * in seconds.
     */
    protected String roleCTime = "";  //角色创建时间
    /**
     * Created empty by initSDK and replaced by setInfo after each role report; doSdkPay copies
     * role and server fields from it, so a payment before any report uses the empty object from
     * initSDK.
     */
    protected NiuSuperUpLoadData mNiuSuperUpLoadData;


    /**
     * In test mode this returns testUrl, which stays empty until the dialog callback sets it.
     */
    private String getGameOrTestUrl(){
        if (getTestMode()){//测试模式打开地址
            return testUrl;
        }
        return this.getGameUrl();
    }

    /**
     * Set true by SdkProcessListener on init success; doLoginResult returns early until then.
     */
    protected boolean isInit = false;
    /**
     * Holds the uid of the last successful login result.
     */
    protected String preUserId = "";//用于判定账号
    /**
     * Zero means no levelled role report since the last login result; setInfo uses it to choose
     * the upload type, and doLoginResult resets it.
     */
    protected int roleLevelCode = 0;//程序调用
    /**
     * Set by SdkProcessListener on init success for one channel; doPostFromGC reads it to choose
     * the flag it sends to the page.
     */
    protected boolean isFromGameCenter =false;
    /**
     * Cleared after doPostFromGC sends its message, so the page gets that call once per activity
     * instance.
     */
    protected boolean isPostRoleFirstTime = true;
    private PermissionRequester mPermissionHelper;

    /**
     * Holds the uptimeMillis of the last accepted doLogin call.
     */
    protected long lastClickTime = 0;//防止快速重复点击
    /**
     * Receives this activity, so SDK results update this instance; initSDK registers it with the
     * SDK.
     */
    protected NiuSuperSDKListener mNiuSuperSDKListener = new SdkProcessListener(this);
    /**
     * Optional observer; SdkProcessListener null-checks it before each use.
     */
    public void setSdkBackItr(SDKBackInterface back){
        sdkBackItr = back;
    }
    SDKBackInterface sdkBackItr;
    /**
     * Optional; several bridge callbacks forward to it after a null check.
     */
    public void setJavaCallBackInterface(DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback back){
        jsBackItr = back;
    }
    DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback jsBackItr;
    /**
     * Built with the no-argument constructor while the activity is constructed, so messages run on
     * the main looper; bridge callbacks post here instead of calling the WebView or SDK directly.
     */
    @SuppressLint("HandlerLeak")
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case (LOGOUT):
                    // The logout result comes back through SdkProcessListener, whose logout branch
                    // reloads the page with loadWeb.
                    WeltatraSuper.getInstance().logout(ctx);//Activity 指当前Activity
                    break;
                case (DO_LOGIN):
                    doLogin();
                    break;
                case (LOGIN_RESULT):
                    // false makes doLoginResult send even a failed result to the page instead of
                    // opening the SDK login again.
                    doLoginResult(false);
                    break;
                // Reads the fields when the message runs, so a later sdkRoleInfo that overwrites
                // them first causes the newer values to be reported.
                case (ROLE_POST):
                    // 上报角色数据
                    setInfo(roleId, roleName, roleLevel, zoneId, zoneName, power);
                    break;
                case (LOAD_URL): // 加载游戏地址
                    // Shows the WebView before running the javascript: URL from doLoginResult;
                    // doPostFromGC may then push its one-time call.
                    setWebViewState(true);
                    getWebView().loadUrl((String) msg.obj);
                    doPostFromGC();

                    break;
            }
        }
    };


    /**
     * Debounce example: a call at uptime 5000 with lastClickTime 0 gives dis 5000 and is accepted;
     * a call at 5600 gives dis 600 and is dropped.
     */
    protected void doLogin() {
        long curTime =  SystemClock.uptimeMillis();
        long dis = curTime - lastClickTime;
        if (dis > 1000){
            lastClickTime = curTime;
        }else {
            LogUtil.getInstance().log("请不要重复点击调用登录！！！");
            return;
        }

        doLoginResult(true);
    }
    /**
     * Builds the page's login-result call from the SDK session; a session counts as valid only
     * when both uid and token are non-empty.
     */
    protected void doLoginResult(Boolean isLogin) {
        // Resetting here makes setInfo send upload type 1 for the next levelled role report.
        roleLevelCode = 0;//将数据归0 防止冲突
        if (!isInit){
            LogUtil.getInstance().log("!还未初始化");
            return;
        }
        // State 3 hides the login view; the failure path below sets state 1, which shows it again
        // when showLogin is on.
        setLoginViewState(3);
        if (getWebView() == null) {
            LogUtil.getInstance().log("getWebView() == null");
            return;
        }

        NiuSuperUserInfo me = new NiuSuperUserInfo();//获取用户信息,uid用于SDK服务端链接转换是否成功，token客户端用户身份校验。
        String uid = me.getUserId();
        String token = me.getUserToken();
        String uname = me.getNickName();
        // A missing nickname falls back to the uid, so a logged-in page gets a non-empty name.
        if (uname == null|| uname.equals("")){
            uname = uid;
        }
        Boolean isvipuser = me.isIdVerify();
        int age = me.getUserAge();
        String channel = me.getChannel();
        String channel_tag  = getChannelTag();

        String code = "0";
        String msg = "登录失败";

        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)){
            code = "1";
            msg = "登录成功";
        }

        // Builds one javascript: URL with ten quoted arguments; non-strings print as text, e.g.
        // age 18 becomes '18' and isvipuser becomes 'true' or 'false'.
        String data = String.format("javascript:sdkLoginResult('%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')"
                , code, msg, uid, token, escapeJs(uname), isvipuser, age, channel,channel_tag, this.getAppInfo().getAppId());

        // On success the URL is queued as LOAD_URL rather than loaded here, so it runs after the
        // current message on the handler's thread.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            preUserId = uid;
            LogUtil.getInstance().log("doLoginResult1:" + code + "," + msg + "," + uid);
            Message msg1 = new Message();
            msg1.what = LOAD_URL;
            msg1.obj = data;
            handler.sendMessage(msg1);
        }else {
            // isLogin true, from doLogin, opens the SDK login; its result returns through
            // SdkProcessListener as LOGIN_RESULT, which comes back here with false and reports to
            // the page.
            if (isLogin){//调用登录
                WeltatraSuper.getInstance().login(ctx);
            }else {
                LogUtil.getInstance().log("doLoginResult2:" + code + "," + msg + "," + uid);
                Message msg1 = new Message();
                msg1.what = LOAD_URL;
                msg1.obj = data;
                handler.sendMessage(msg1);
            }
            // Shows the login button again after any failed session check, whether or not the SDK
            // login was opened.
            setLoginViewState(1);
        }
    }

    // 转义单引号和反斜杠，使值可安全放入JS单引号字符串
    static String escapeJs(String value) {
        // null passes through unchanged.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before a quote would be doubled too. Example: a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    // 用外部应用打开链接；没有能打开的应用时只记日志
    static void openOutside(Context context, String url) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtil.getInstance().log("无法打开链接:" + url);
        }
    }

    /**
     * Runs after each LOAD_URL but sends only once, the first time the SDK channel matches; it
     * calls the page's game-center entry function with flag 1 or 0 from isFromGameCenter.
     */
    protected void doPostFromGC() {//渠道号为oppo时通知游戏是否从游戏中心进入
        if (isPostRoleFirstTime && new NiuSuperUserInfo().getChannel().equals("oppo")){
            LogUtil.getInstance().log("doPostFromGC:" + new NiuSuperUserInfo().getChannel());
            String ts = getTimestamp();
            // sign is DemoMD5.md5 of userId, channel and the seconds timestamp joined without
            // separators, all three of which are also sent to the page.
            String sign = DemoMD5.md5(new NiuSuperUserInfo().getUserId() + new NiuSuperUserInfo().getChannel() + ts);
            LogUtil.getInstance().log("isPostRoleFirstTime" );
            String data = null;
            if (isFromGameCenter){
                LogUtil.getInstance().log("isFromGameCenter" );
                data = "javascript:oppoGamecenterEnter('"+"1"+"','"+"游戏中心进入游戏"+"','"+new NiuSuperUserInfo().getChannel()+"','"+new NiuSuperUserInfo().getUserId()+"','"+ts+"','"+sign+"')";
            }else {
                LogUtil.getInstance().log("！isFromGameCenter" );
                data = "javascript:oppoGamecenterEnter('"+"0"+"','"+"非游戏中心进入游戏"+"','"+new NiuSuperUserInfo().getChannel()+"','"+new NiuSuperUserInfo().getUserId()+"','"+ts+"','"+sign+"')";
            }

            getWebView().loadUrl(data);
            // Cleared only after sending, so with a non-matching channel the check repeats on
            // every LOAD_URL.
            isPostRoleFirstTime = false;
        }else {
            LogUtil.getInstance().log("!isPostRoleFirstTime" );
        }
    }
    /**
     * ChannelUtil's extended channel replaces the SDK channel when it is non-empty; SDK channel A
     * with extended channel B gives B, and with an empty extended channel gives A.
     */
    public String getChannelTag(){
        String channel = new NiuSuperUserInfo().getChannel();
        String c = ChannelUtil.getInstance().getExtendChannel(this);
        if (!TextUtils.isEmpty(c)){
            channel = c;
        }
        return  channel;
    }



    /**
     * Configures the WebView returned by getWebView, so that view must exist first; the first page
     * load is started by SdkProcessListener after SDK init succeeds, not here.
     */
    public void init() {
        initSDK();
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String string) {
                super.onPageFinished(webView, string);
                // A load counts as good only with a non-empty title and no onReceivedError since
                // the last loadWeb; anything else hides the page and offers a reload.
                if (!TextUtils.isEmpty(webView.getTitle()) && !isLoadErr) {
                    LogUtil.getInstance().log("网页加载完成:" + webView.getTitle());
                    setWebViewState(true);
                }else {
                    setWebViewState(false);
                    //显示重新链接界面
                    new WebAlertDialog(BaseSdkAct3.this).showDialog(""
                            , "游戏加载出错啦,请重试", "重新加载", new WebAlertDialog.DialogListen() {
                        @Override
                        public void click() {
                            // loadWeb clears isLoadErr, so the retry is judged on its own.
                            loadWeb();
                        }
                    });
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stays true until loadWeb resets it, so onPageFinished for the same load shows
                // the retry dialog.
                isLoadErr = true;
                LogUtil.getInstance().log("网页加载错误:" + isLoadErr);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非游戏同源的链接交给外部浏览器，不在持有JS桥的游戏页中打开
                if (!isGameOrigin(Uri.parse(url))) {
                    // Returning true keeps the WebView from loading the link; a link whose scheme,
                    // host or port differs from the game URL opens outside.
                    openOutside(view.getContext(), url);
                    return true;
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // null lets every request load normally.
                return null;
            }

        });

        getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                // At 100 the bar is hidden; this class never shows it again.
                getProgressBar().setProgress(progress);
                if (progress == 100) {
                    getProgressBar().setVisibility(View.GONE);
                }

            }
        });

        // 开启DOM storage API 功能
        // 开启database storage API功能
        // 开启Application Cache功能
        WebSettings settings = getWebView().getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE removes the app cache size limit.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        // Each store gets its own private directory from getDir, which creates it if it is
        // missing.
        String appCacheDir = this.getDir("appcache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCacheDir);
        String databaseDir = this.getDir("databases", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databaseDir);
        String geolocationDatabaseDir = this.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath();
        settings.setGeolocationDatabasePath(geolocationDatabaseDir);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);



        // Registered as nngame_obj, the name the page's JavaScript uses to call these methods; UI
        // and SDK work is passed to handler or runOnUiThread.
        getWebView().addJavascriptInterface(new DemoH5GamJavascriptLocalObj(new DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback() {
            @Override
            public String getNetHeadInfo() {
                String s = WeltatraSuper.getInstance().getNetHeadInfo();
                LogUtil.getInstance().log("getNetHeadInfo:" + s);
                return s ;
            }
            @Override
            public void onUserAgree(String s) {
                LogUtil.getInstance().log("用户同意隐私政策:"+s);
                // Only the exact string 1 counts as agreement; any other value reports false.
                WeltatraSuper.getInstance().onUserAgree(s.equals("1"));
            }
            @Override
            public void reportAction(String s) {
                LogUtil.getInstance().log("上报自定义行为type:"+s);
                NiuSuperActionType actionType = null;
                // Maps 1 to 10 onto ACTION_1 to ACTION_10; any other string, e.g. 11, leaves
                // actionType null, and null is reported.
                switch (s){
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
                if (jsBackItr != null){
                    jsBackItr.sdkExit();
                }
            }

            @Override
            public void sdkLogin() {
                Log.w("DemoH5GameMainAct", "调用登录");
                // Goes through DO_LOGIN so the one-second debounce in doLogin applies.
                handler.sendEmptyMessage(DO_LOGIN);
            }

            @Override
            public void sdkLogout() {
                // The SDK logout is only queued here, so jsBackItr is told right after queuing,
                // possibly before the handler has run it.
                Message msg = new Message();
                msg.what = LOGOUT;
                handler.sendMessage(msg);
                if (jsBackItr != null){
                    jsBackItr.sdkLogout();
                }
            }

            @Override
            public void sdkPay(String productID, String tradeID, int payCount, int multiple
                    , String exData) {
                LogUtil.getInstance().log("调用充值：" +productID );
                LogUtil.getInstance().log("调用充值：" +tradeID );
                LogUtil.getInstance().log("调用充值：" +payCount );
                LogUtil.getInstance().log("调用充值：" +multiple );
                LogUtil.getInstance().log("调用充值：" +exData );

                if (jsBackItr != null){
                    // This five-argument form only forwards to jsBackItr; it starts no SDK
                    // payment.
                    jsBackItr.sdkPay(productID,tradeID,payCount,multiple,exData);
                }
            }

            @Override
            public void sdkPay(String productID, String tradeID, int payCount, int multiple
                    , String extra, String exData, int goodCount, String currencyName, String orderName) {
                LogUtil.getInstance().log("调用充值2：" +productID );
                LogUtil.getInstance().log("调用充值2：" +tradeID );
                LogUtil.getInstance().log("调用充值2：" +payCount );
                LogUtil.getInstance().log("调用充值2：" +multiple );
                LogUtil.getInstance().log("调用充值2：" +exData );
                LogUtil.getInstance().log("调用充值2 goodCount：" +goodCount );
                LogUtil.getInstance().log("调用充值2 currencyName" +currencyName );
                LogUtil.getInstance().log("调用充值2 orderDesc：" +orderName );

                // The nine-argument form is the one that reaches the SDK, through doSdkPay.
                doSdkPay(productID, tradeID, payCount, multiple, extra, exData, goodCount, currencyName, orderName);
            }
            @Override
            public void sdkRoleInfo(String roleID, String roleName, String levelName, String zoneID, String zoneName, String createTime, long rolePower) {
                LogUtil.getInstance().log("调用角色报道ID：" +roleID );
                LogUtil.getInstance().log("调用角色报道NM：" +roleName );
                LogUtil.getInstance().log("调用角色报道LV：" +levelName );
                LogUtil.getInstance().log("调用角色报道SI：" +zoneID );
                LogUtil.getInstance().log("调用角色报道SN：" +zoneName );
                LogUtil.getInstance().log("调用角色报道CT：" +createTime );
                LogUtil.getInstance().log("调用角色报道PW：" +rolePower );
                // The fields are written here and read later when ROLE_POST runs; a non-numeric
                // levelName makes Integer.parseInt throw after roleCTime, roleId and roleName are
                // already set, and ROLE_POST is not sent.
                roleCTime  = createTime;//游戏角色创建时间
                roleId = roleID;//角色id
                BaseSdkAct3.this.roleName = roleName;//角色名
                roleLevel = Integer.parseInt(levelName);//角色等级
                zoneId = zoneID;//区服id
                BaseSdkAct3.this.zoneName = zoneName;//区服名
                power = rolePower;  //角色战力
                handler.sendEmptyMessage(ROLE_POST);

                if (jsBackItr != null){
                    jsBackItr.sdkRoleInfo(roleID,roleName,levelName,zoneID,zoneName,createTime,rolePower);
                }
            }

            @Override
            public void sdkRoleInfo(String roleID, String roleName, String levelName, String zoneID, String zoneName, String powerName) {
                LogUtil.getInstance().log("调用角色报道ID：" +roleID );
                LogUtil.getInstance().log("调用角色报道NM：" +roleName );
                LogUtil.getInstance().log("调用角色报道LV：" +levelName );
                LogUtil.getInstance().log("调用角色报道SI：" +zoneID );
                LogUtil.getInstance().log("调用角色报道SN：" +zoneName );
                LogUtil.getInstance().log("调用角色报道PW：" +powerName );
                roleId = roleID;//角色id
                BaseSdkAct3.this.roleName = roleName;//角色名
                roleLevel = Integer.parseInt(levelName);//角色等级
                zoneId = zoneID;//区服id
                BaseSdkAct3.this.zoneName = zoneName;//区服名
                // powerName must parse as a long, e.g. 12000; roleCTime keeps whatever an earlier
                // call set.
                power = Long.parseLong(powerName);  //角色战力
                handler.sendEmptyMessage(ROLE_POST);
                if (jsBackItr != null){
                    jsBackItr.sdkRoleInfo(roleID,roleName,levelName,zoneID,zoneName,powerName);
                }
            }
            @Override
            public void sdkRoleInfo(String roleID, String roleName, String levelName, String zoneID, String zoneName) {
                LogUtil.getInstance().log("调用角色报道ID：" +roleID );
                LogUtil.getInstance().log("调用角色报道NM：" +roleName );
                LogUtil.getInstance().log("调用角色报道LV：" +levelName );
                LogUtil.getInstance().log("调用角色报道SI：" +zoneID );
                LogUtil.getInstance().log("调用角色报道SN：" +zoneName );

                // This form leaves roleCTime unchanged and reports power 0.
                roleId = roleID;//角色id
                BaseSdkAct3.this.roleName = roleName;//角色名
                roleLevel = Integer.parseInt(levelName);//角色等级
                zoneId = zoneID;//区服id
                BaseSdkAct3.this.zoneName = zoneName;//区服名
                power = 0;  //没传
                handler.sendEmptyMessage(ROLE_POST);

                if (jsBackItr != null){
                    jsBackItr.sdkRoleInfo(roleID,roleName,levelName,zoneID,zoneName);
                }

            }

            @Override
            public void sendLog(String s) {
                LogUtil.getInstance().log("调用发送LOG："+s);
                if (!TextUtils.isEmpty(s)) {
                    // Wraps the text in a Throwable so the crash reporter records it as a caught
                    // exception; empty or null text is only logged.
                    CrashReport.postCatchedException(new Throwable(s));
                }

                if (jsBackItr != null){
                    jsBackItr.sendLog(s);
                }
            }

            @Override
            public void showPrivatePolicy() {
                LogUtil.getInstance().log("显示隐私政策");
                // runOnUiThread runs the SDK call at once if already on the UI thread and
                // otherwise posts it there, as do the two callbacks below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WeltatraSuper.getInstance().showPrivatePolicy();
                    }
                });
            }

            @Override
            public void showThirdSdk() {
                LogUtil.getInstance().log("显示第三方SDK说明");
                runOnUiThread(() -> WeltatraSuper.getInstance().showThirdSdk());
            }

            @Override
            public void showUserAgree() {
                LogUtil.getInstance().log("显示用户协议");
                runOnUiThread(() -> WeltatraSuper.getInstance().showUserAgree());
            }
        }),"nngame_obj");
        // createInstance must come before getInstance; sync then writes cookies to storage.
        CookieSyncManager.createInstance ( this );
        CookieSyncManager.getInstance().sync();

        // The page stays transparent until onPageFinished or LOAD_URL sets alpha 1; state 2 shows
        // the loading text only when showLogin is on.
        setWebViewState(false);
        setLoginViewState(2);
    }

    /**
     * Fills the SDK pay request from the last role upload and the page's arguments; amounts are in
     * hundredths, e.g. payCount 6 gives payAmount 600, and payCount above 21474836 overflows int.
     */
    private void doSdkPay(String productID, String tradeID, int payCount, int multiple
            , String extra, String exData, int goodCount, String currencyName, String orderName){
        NiuSuperPayParams params = new NiuSuperPayParams();
        params.setUserId(new NiuSuperUserInfo().getUserId());
        params.setGameName(getAppName(this));
        params.setRoleId(mNiuSuperUpLoadData.getRoleId());
        params.setRoleName(mNiuSuperUpLoadData.getRoleName());
        params.setRoleLevel(mNiuSuperUpLoadData.getRoleLevel());
        params.setRestCoinNum(0);
        params.setServerId(mNiuSuperUpLoadData.getServerID());
        params.setServerName(mNiuSuperUpLoadData.getServerName());
        params.setGoodCode(productID);
        params.setPayAmount(payCount*100);/* 分为单位*/
        params.setGoodMultiple(multiple);
        params.setPayCPOrder(tradeID);
        params.setPayExpandData(exData);
        params.setGoodCount(goodCount);
        // A blank currency or order name falls back to the app label, e.g. label X gives currency
        // X and order text X充值.
        if (TextUtils.isEmpty(currencyName)){
            params.setCurrencyName(getAppName(this));
        }else {
            params.setCurrencyName(currencyName);
        }
        if (TextUtils.isEmpty(orderName)){
            params.setOrderDesc(getAppName(this) + "充值");
        }else {
            params.setOrderDesc(orderName);
        }
        WeltatraSuper.getInstance().pay(this, params);
    }

    /**
     * Without a network it only shows the exit dialog from isConnectNet; SdkProcessListener also
     * calls it again after an init failure, and each successful pass resets mNiuSuperUpLoadData to
     * an empty object.
     */
    public void initSDK(){
        if(isConnectNet(this)){
            WeltatraSuper.getInstance().reportInit(this, this.getAppInfo().getAppId(), this.getAppInfo().getAppKey());//初始化前调用
            WeltatraSuper.getInstance().init(this, this.getAppInfo().getAppId(), this.getAppInfo().getAppKey(),this.getAppInfo().getAppScreen(),mNiuSuperSDKListener);
            WeltatraSuper.getInstance().isDebug(true);
            mNiuSuperUpLoadData = new NiuSuperUpLoadData();
        }
    }
    /**
     * Written by onReceivedError, reset by loadWeb, read by onPageFinished.
     */
    private boolean isLoadErr = false;



    /**
     * Created once by SdkProcessListener in test mode and shown again on later init successes.
     */
    TestUrlDialog dialog;

    /**
     * On false it shows a dialog whose only button ends the process with System.exit(0); callers
     * skip their work.
     */
    public Boolean isConnectNet(Context _ctx) {

        if (!isNetworkConnected(_ctx)) {
            //显示提示界面
            new WebAlertDialog(this)
                    .showDialog("", "当前网络不可用，请确定是否连接可用的网络，并重新启动游戏", "确定", new WebAlertDialog.DialogListen() {
                        @Override
                        public void click() {
                            // 关闭JVM
                            System.exit(0);
                        }
                    });
            return false;
        } else {
            return true;
        }
    }


    /**
     * A null context or no active network gives false, while any exception during the lookup gives
     * true, so a failed lookup does not block loading.
     */
    protected boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }catch (Exception e){
                e.printStackTrace();
                return  true;
            }
        }
        return false;
    }

    /**
     * Clears isLoadErr first so errors from an earlier load do not fail this one, then sets
     * gameUrl, which isGameOrigin checks links against; nothing loads when offline.
     */
    protected void loadWeb() {
        isLoadErr = false;
        if (getWebView() == null) {
            return;
        }

        this.gameUrl = getGameOrTestUrl();
            LogUtil.getInstance().log("游戏地址:" + gameUrl);
            
            if(isConnectNet(this)) {
                getWebView().loadUrl(gameUrl);
            }
    }

    /**
     * Uses alpha instead of visibility, so the WebView keeps its place in the layout while hidden.
     */
    protected void setWebViewState(Boolean isShow) {
        if (isShow) {
            getWebView().setAlpha(1);
        } else {
            getWebView().setAlpha(0);
        }
    }



    /**
     * Resolves the label through its resource id; if the label is not a resource, labelRes is 0,
     * getString throws, and null is returned.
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
            return null;

        }
    }
    /**
     * Reports a role to the SDK unless the id or name is empty. Upload type: level 0 gives 4; the
     * first non-zero level after a login result gives 1 and is recorded; later ones give 5.
     * Example: level 12 then level 13 gives types 1 then 5.
     */
    private void setInfo(String roleID, String roleName, int levelCode, String zoneID, String zoneName, long power) {

        if (TextUtils.isEmpty(roleID) || TextUtils.isEmpty(roleName)){
            LogUtil.getInstance().log("角色为空不进行报道");
            return;
        }
        NiuSuperUpLoadData mNiuSuperUpLoadData = new NiuSuperUpLoadData();
        if (levelCode == 0){
            mNiuSuperUpLoadData.setUploadType(4);
        }else {
            if (roleLevelCode == 0){
                mNiuSuperUpLoadData.setUploadType(1);
                roleLevelCode = levelCode;
            }else {
                mNiuSuperUpLoadData.setUploadType(5);
            }
        }
        NiuSuperUserInfo mNiuSuperUserInfo = new NiuSuperUserInfo();
        mNiuSuperUpLoadData.setUserID(mNiuSuperUserInfo.getUserId());

        mNiuSuperUpLoadData.setRoleId(roleID);//角色Id

        mNiuSuperUpLoadData.setRoleName(roleName);//角色名称

        mNiuSuperUpLoadData.setRoleLevel(levelCode);//角色级别

        mNiuSuperUpLoadData.setRoleLevelMTime(System.currentTimeMillis()/1000+"");//游戏角色级别变化时间，单位：秒

        mNiuSuperUpLoadData.setServerID(zoneID);//当前登录的游戏区服ID

        mNiuSuperUpLoadData.setServerName(zoneName);//当前登录的游戏区服名称

        mNiuSuperUpLoadData.setPower(power);//角色战力值

        if (TextUtils.isEmpty(roleCTime)) {
            LogUtil.getInstance().log("角色创建时间roleCTime为空");
        }

        // Falls back to the current epoch seconds as text when no creation time has been reported.
        mNiuSuperUpLoadData.setRoleCTime(TextUtils.isEmpty(roleCTime)?System.currentTimeMillis()/1000+"":roleCTime);//游戏角色创建时间，单位：秒

        WeltatraSuper.getInstance().submitExtendData(ctx, mNiuSuperUpLoadData);
        // The local variable shadows the field; storing it here lets doSdkPay use the last report.
        this.mNiuSuperUpLoadData = mNiuSuperUpLoadData;
    }


    /**
     * Epoch seconds as text; doPostFromGC signs with it and sends it to the page.
     */
    protected String getTimestamp() {
        return System.currentTimeMillis() / 1000 + "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        WeltatraSuper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back press goes only to the SDK; super.onBackPressed is not called, so the activity
        // does not finish here.
        WeltatraSuper.getInstance().onBackPressed(this);
    }
    // 监听横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WeltatraSuper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // The requester receives this activity as both the context and the PermissionCallback.
            mPermissionHelper = new PermissionRequester(this, this);
            WeltatraSuper.getInstance().onCreate(this);//Activity 指当前Activity
            // An instance started with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once, after the
            // SDK onCreate call, and skips the window setup below.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                LogUtil.getInstance().log("Activity is reOnCreate");
                finish();
                return;
            }
            LogUtil.getInstance().log("Activity is new");

        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 让应用主窗口透明
            try {
                // Parses the legacy string SDK level; 11 and above turns on hardware acceleration
                // and keeps the screen on, and a parse failure only skips both.
                int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
                if (currentapiVersion >= 11) {
                    getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            //全面屏适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Lets content extend into short-edge display cutouts on API 28 and above.
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            this.getWindow().setAttributes(params);

        // Created only if listening is enabled at this point; startScreenShotListen returns early
        // while it is null.
        if (isOpenScreenShotListen && screenShotListenManager == null) {
            screenShotListenManager = new ScreenShotListenManager(this);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Deep-link data loads in the WebView only when same-origin, and the SDK gets the intent
        // only when both the WebView and the data are non-null.
        if(intent != null) {
            if(getWebView() != null && intent.getData() != null){
                if (isGameOrigin(intent.getData())) {
                    getWebView().loadUrl(intent.getData().toString());
                }
                WeltatraSuper.getInstance().onNewIntent(intent);
            }

        }
    }

    // 判断链接是否与游戏地址同源
    private boolean isGameOrigin(Uri uri) {
        // Compares scheme and host case-insensitively and port exactly; an absent port is -1, so a
        // link with an explicit :443 does not match a base URL without a port.
        String base = TextUtils.isEmpty(gameUrl) ? getGameOrTestUrl() : gameUrl;
        if (uri == null || TextUtils.isEmpty(base)) {
            return false;
        }
        Uri baseUri = Uri.parse(base);
        return uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(baseUri.getScheme())
                && uri.getHost() != null && uri.getHost().equalsIgnoreCase(baseUri.getHost())
                && uri.getPort() == baseUri.getPort();
    }

    /**
     * 开启屏幕截屏监听
     */
    private void startScreenShotListen() {
        if (!isHasScreenShotListener) {
            if (screenShotListenManager == null) {
                return;
            }
            // Each detected screenshot posts a ScreenShotSaveTask one second later, and the task
            // drops saves within two seconds of the last one.
            screenShotListenManager.setListener(imagePath -> {
                new Handler().postDelayed(new ScreenShotSaveTask(this, imagePath),1000);
            });
            screenShotListenManager.startListen();
            isHasScreenShotListener = true;
        }
    }

    //是否开启截屏保存功能
    public void setOpenScreenShotListen(boolean openScreenShotListen) {
        isOpenScreenShotListen = openScreenShotListen;
    }

    //停止屏幕截屏监听
    public void stopScreenShotListen() {
        if (isHasScreenShotListener && screenShotListenManager != null) {
            screenShotListenManager.stopListen();
            isHasScreenShotListener = false;
        }
    }
    @Override
    public void onPause() {
        LogUtil.getInstance().log("onPause");

        // The WebView is paused before super.onPause and the SDK; failures are only logged.
        try {
            if (getWebView() != null) {
                getWebView().onPause();
                getWebView().pauseTimers();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (isOpenScreenShotListen) {
            stopScreenShotListen();
        }

        super.onPause();

        WeltatraSuper.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WeltatraSuper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        LogUtil.getInstance().log("onRestart");

        super.onRestart();
        WeltatraSuper.getInstance().onRestart(this);
    }

    @Override
    public void onResume() {
        LogUtil.getInstance().log("onResume");
            try {
                if (getWebView() != null) {
                    // Timers resume before the WebView, the reverse of the pause order.
                    getWebView().resumeTimers();
                    getWebView().onResume();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        if (isOpenScreenShotListen) {
            startScreenShotListen();
        }
        super.onResume();
        WeltatraSuper.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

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
     * 获得焦点时隐藏系统栏，进入沉浸式全屏
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /*
    * 根据显示是否显示登录状态
    * state
    * 1(失败) 2(加载中) 3(成功)
    * */
    protected void setLoginViewState(int state) {
        // With showLogin off, every state reaches the final GONE. With it on, 1 and 2 show the
        // view and set text and tag only on a Button, 3 tags a Button and then hides, and any
        // other value changes nothing.
        if (getShowLogin()) {
            if (state == 1) {
                getLoginView().setVisibility(View.VISIBLE);
                if (!(getLoginView() instanceof Button)) {
                        return;
                    }
                    getLoginView().setTag(state);
                ((Button) getLoginView()).setText("登录");
                return;
            } else if (state == 2) {
                getLoginView().setVisibility(View.VISIBLE);
                if (!(getLoginView() instanceof Button)) {
                    return;
                }
                getLoginView().setTag(state);
                ((Button) getLoginView()).setText("游戏加载中,请稍后");
                return;
            } else if (state == 3) {
                if (getLoginView() instanceof Button) {
                    getLoginView().setTag(state);
                }
            } else {
                return;
            }
        }
        getLoginView().setVisibility(View.GONE);
    }

    @Override
    public void requestPermissionsFail() {

    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public String[] getPermissions() {
        // Picks the runtime permission list from substrings of the package name: the first match
        // adds camera and contacts, the second gets an empty list, and all others get phone state
        // and storage.
        if (getPackageName().toLowerCase().contains("samsung")){
            return new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CONTACTS};
        }else if (getPackageName().toLowerCase().contains("vivo")){
            //vivo不申请运行时权限
            return new String[]{

            };
        }else {
            //普遍版本
            return new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

}
