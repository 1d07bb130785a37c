/*
 * Hosts an H5 game in an X5 web view and connects it to the WeltatraSuper SDK. A subclass supplies
 * the app info, game URL, web view, progress bar and login view. onCreate prepares the window, and
 * init configures the web view, registers the nngame_obj JavaScript bridge and starts SDK
 * initialisation. The SDK listener loads the game page once initialisation succeeds. Calls from
 * the page post messages to the handler, which logs in, logs out, reports roles or injects
 * javascript: URLs back into the page, while lifecycle callbacks go to the SDK and start or stop
 * the screenshot listener.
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
import android.graphics.Bitmap;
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
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;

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

public abstract class BaseSdkAct extends Activity implements PermissionCallback {
    /**
     * Message codes the handler dispatches on. For LOAD_URL the sender puts the script string in
     * obj; the other codes are sent as empty messages.
     */
    protected static final int LOGOUT = 1;
    protected static final int DO_LOGIN = 2;
    protected static final int LOGIN_RESULT = 3;
    protected static final int ROLE_POST = 4;
    protected static final int LOAD_URL = 5;
    /**
     * With 2, doLoginResult sends the ten-argument sdkLoginResult call that ends with the channel
     * id and the app id; any other value sends the eight-argument form.
     */
    public int loginType = 2;
    /**
     * Built on the first successful init in test mode and shown again on later ones.
     */
    TestUrlDialog dialog;
    ScreenShotListenManager screenShotListenManager;
    private boolean isHasScreenShotListener = false;
    /**
     * Gates the creation of the manager in onCreate and the start and stop calls in onResume,
     * onPause and onDestroy. If it is false when onCreate runs, the manager stays null and
     * listening never starts.
     */
    private boolean isOpenScreenShotListen = true;
    /**
     * Wall-clock time of the last saved screenshot copy; a screenshot within 2000 ms of it is
     * skipped.
     */
    long lastSavePicTime = 0;
    /**
     * Set by onReceivedError and cleared by loadWeb, so onPageFinished can tell a failed load from
     * a good one.
     */
    private boolean isLoadErr = false;
    private String gameUrl = "";
    private Boolean showLogin = false;
    /**
     * Chooses testUrl over getGameUrl, and turns on SDK debug in initSDK and LogUtil debug in
     * onCreate.
     */
    private Boolean isTestMode = false;
    /**
     * Filled by the TestUrlDialog callback; getGameOrTestUrl returns it while test mode is on.
     */
    String testUrl = "";
    /**
     * Replaced in init by getAppInfo().getAutoLogin(). While it is true, the bridge's sdkLogin
     * ignores login on one channel.
     */
    protected Boolean isAutoLogin = true;
    Boolean firstLogin = false;
    public Context ctx = this;
    /**
     * 基础变量
     */
    protected boolean isInit = false;
    /**
     * Role data stored by the bridge's sdkRoleInfo variants; the ROLE_POST handler case reads it
     * back into setInfo.
     */
    protected String roleId;
    protected String roleName;
    protected int roleLevel;
    protected String zoneId;
    protected String zoneName;
    /**
     * Creation time from the seven-argument sdkRoleInfo. When it is empty, setInfo uses the
     * current time in seconds.
     */
    protected String roleCTime = "";
    protected long power;
    /**
     * User id of the last successful login result sent to the page.
     */
    protected String preUserId = "";
    /**
     * First nonzero role level reported since the last doLoginResult. 0 means none has been
     * reported yet, and this decides the upload type in setInfo.
     */
    protected int roleLevelCode = 0;
    /**
     * Asked from the SDK at init, for one channel only. It picks the type argument of the script
     * that doPostFromGC injects.
     */
    protected boolean isFromGameCenter = false;
    /**
     * Cleared once doPostFromGC has injected its script, so that script runs at most once per
     * activity instance.
     */
    protected boolean isPostRoleFirstTime = true;
    /**
     * Uptime of the last doLogin call that was accepted; later calls less than 1000 ms after it
     * are dropped.
     */
    protected long lastClickTime = 0;
    /**
     * 创建扩展数据
     */
    protected NiuSuperUpLoadData mNiuSuperUpLoadData;
    /**
     * Optional host callback. Each bridge method does its own work first and then forwards the
     * call here when this is set.
     */
    DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback jsBackItr;
    /**
     * Optional host listener, told from the SDK listener about init, login and payment outcomes.
     */
    SDKBackInterface sdkBackItr;

    /**
     * 返回当前程序名称
     */
    public static synchronized String getAppName(Context context) {
        // Resolves the application's label resource. Any failure, such as a missing package or a
        // zero label id, is caught and leaves null as the result.
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRid = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Read afresh on every use in initSDK, init and doLoginResult. It supplies the app id, key,
     * screen setting and auto-login flag.
     */
    protected abstract AppInfoBean getAppInfo();

    protected abstract String getGameUrl();

    /**
     * In test mode this returns testUrl even while it is still empty; isGameOrigin treats an empty
     * result as no match.
     */
    private String getGameOrTestUrl() {
        if (getTestMode()) {
            return testUrl;
        }
        return getGameUrl();
    }

    /**
     * Runs only when the network check passes; otherwise isConnectNet shows a dialog whose button
     * exits the process. Results come back through mNiuSuperSDKListener, which sets isInit and
     * loads the game.
     */
    final void initSDK() {
        if (isConnectNet(BaseSdkAct.this)) {
            WeltatraSuper.getInstance().reportInit(BaseSdkAct.this, getAppInfo().getAppId(), getAppInfo().getAppKey());
            WeltatraSuper.getInstance().init(BaseSdkAct.this, getAppInfo().getAppId(), getAppInfo().getAppKey(), getAppInfo().getAppScreen(), mNiuSuperSDKListener);
            // SDK debug follows test mode as it stands when this call runs.
            WeltatraSuper.getInstance().isDebug(getTestMode());
            /**
             * 初始化数据对象
             */
            mNiuSuperUpLoadData = new NiuSuperUpLoadData();
        }
    }

    /**
     * 监听截屏，截屏后另存一份带时间戳的图片
     */
    private void startScreenShotListen() {
        // The flag stops a second registration across repeated onResume calls;
        // stopScreenShotListen clears it.
        if (isHasScreenShotListener == false && screenShotListenManager != null) {
            final BaseSdkAct act = this;
            // Each reported screenshot is handled only after a 1000 ms delay.
            screenShotListenManager.setListener(imagePath ->
                    //延迟一秒处理截图
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                // Throttle: a screenshot within 2000 ms of the last saved copy is
                                // ignored. For example, with saves due at t and t+1500 ms, only
                                // the first is kept.
                                if (System.currentTimeMillis() - lastSavePicTime > 2000) {
                                    lastSavePicTime = System.currentTimeMillis();
                                    Bitmap src = screenShotListenManager.createScreenShotBitmap(act, imagePath);

                                    String fileName = "";
                                    try {
                                        // The copy goes into the screenshot's own folder, named by
                                        // a yyyyMMdd-HHmmss timestamp. A path with no '/' makes
                                        // substring throw; the exception is caught and fileName
                                        // stays empty.
                                        String folderNm = imagePath.substring(0, imagePath.lastIndexOf("/"));
                                        Long tsLong = System.currentTimeMillis();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
                                        String ts = sdf.format(new Date(tsLong));

                                        fileName = folderNm + "/" + ts;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // saveBitmap is still called when fileName is empty.
                                    screenShotListenManager.saveBitmap(act, src, fileName);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000));
            screenShotListenManager.startListen();
            isHasScreenShotListener = true;
        }
    }

    public void setSdkBackItr(SDKBackInterface sdkBackItr) {
        this.sdkBackItr = sdkBackItr;
    }

    /**
     * 调用登录
     */
    protected void doLogin() {
        // The login button is switched to state 1 before the debounce check, so even a dropped
        // call changes it.
        showLoginBtn();
        long nowTime = SystemClock.uptimeMillis();
        // Example: a call accepted at uptime 5000 ms blocks a call at 5600 ms but lets one at 6100
        // ms through.
        if (nowTime - lastClickTime > 1000) {
            lastClickTime = nowTime;
            // Passing true means that a missing login opens the SDK login screen instead of
            // reporting failure to the page.
            doLoginResult(true);
        } else {
            LogUtil.getInstance().log("请不要重复点击调用登录！！！");
        }
    }

    /**
     * 处理登录结果
     */
    protected void doLoginResult(Boolean IsUserLogin) {
        // Reset so that the next nonzero role level reported through setInfo counts as the first
        // one.
        roleLevelCode = 0;
        // Before the init-success callback, nothing is sent to the page; the call is dropped, not
        // queued.
        if (!isInit) {
            LogUtil.getInstance().log("!还未初始化");
            return;
        }

        // Tags the login view with state 3 and hides it while the result is worked out.
        setLoginViewState(3);

        if (getWebView() != null) {
            NiuSuperUserInfo mNiuSuperUserInfo = new NiuSuperUserInfo();
            String userId = mNiuSuperUserInfo.getUserId();
            String userToken = mNiuSuperUserInfo.getUserToken();
            String nickName = mNiuSuperUserInfo.getNickName();
            String channel = mNiuSuperUserInfo.getChannel();
            String channelId = getChannelTag();
            int age = mNiuSuperUserInfo.getUserAge();
            boolean idTag = mNiuSuperUserInfo.isIdVerify();
            // An empty nickname falls back to the user id.
            if (nickName == null || nickName.equals("")) {
                nickName = userId;
            }

            //判断是否登陆成功
            String isSuc = "0";
            String isMsg = "登录失败";
            // Success needs both a non-empty user id and a non-empty token.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
                isSuc = "1";
                isMsg = "登录成功";
            } else {
                isSuc = "0";
                isMsg = "登录失败";
            }

            String js = "";
            // Example: with loginType 2 the call carries ten arguments, ending in channelId from
            // getChannelTag and the app id; otherwise it carries eight, ending in the SDK channel.
            if (loginType == 2) {
                js = String.format("javascript:sdkLoginResult('%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')", isSuc, isMsg, userId, userToken, BaseSdkAct3.escapeJs(nickName), idTag, age, channel, channelId, getAppInfo().getAppId());
            } else {
                js = String.format("javascript:sdkLoginResult('%s','%s','%s','%s','%s','%s','%s','%s')", isSuc, isMsg, userId, userToken, BaseSdkAct3.escapeJs(nickName), idTag, age, channel);
            }
            // 日志中不输出登录令牌
            String logJs = TextUtils.isEmpty(userToken) ? js : js.replace(userToken, "***");

            // A successful result goes through the handler, so handleMessage shows the web view,
            // loads the script and then runs doPostFromGC.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
                preUserId = userId;
                LogUtil.getInstance().log("doLoginResult1:" + logJs);
                Message m = new Message();
                m.what = LOAD_URL;
                m.obj = js;
                handler.sendMessage(m);
            } else {
                //判断在未登陆成功的情况下，是否弹框还是直接传入未登陆给游戏。
                if (IsUserLogin) {
                    // Opens the SDK login screen. Its outcome comes back through the listener,
                    // which posts LOGIN_RESULT so this method runs again with false.
                    WeltatraSuper.getInstance().login(ctx);
                } else {
                    // With false, the failed result is sent to the page as it is.
                    LogUtil.getInstance().log("doLoginResult2:" + logJs);
                    Message m = new Message();
                    m.what = LOAD_URL;
                    m.obj = js;
                    handler.sendMessage(m);
                }
                // After a failed result, both branches return the login view to state 1.
                setLoginViewState(1);
            }
        } else {
            LogUtil.getInstance().log("mWebView == null");
        }
    }

    protected void doPostFromGC() {
        // Acts only on the first call and only for one channel literal; every other call just
        // logs.
        if (isPostRoleFirstTime == true && new NiuSuperUserInfo().getChannel().equals("oppo")) {
            LogUtil.getInstance().log("doPostFromGC:" + new NiuSuperUserInfo().getChannel());

            String type = "";
            String typeMsg = "";

            // The timestamp is in seconds from getTimestamp. The user id, channel and timestamp
            // are joined and passed to DemoMD5.md5, and the result goes to the page as the sign.
            String timestamp = getTimestamp();
            String headSignString = new NiuSuperUserInfo().getUserId() + new NiuSuperUserInfo().getChannel() + timestamp;
            String sign = DemoMD5.md5(new NiuSuperUserInfo().getUserId() + new NiuSuperUserInfo().getChannel() + timestamp);
            LogUtil.getInstance().log("isPostRoleFirstTime");
            String js = "";
            // Both branches build the same call; only the type and message arguments differ.
            if (isFromGameCenter) {
                type = "1";
                typeMsg = "游戏中心进入游戏";
                LogUtil.getInstance().log("isFromGameCenter");
                js = "javascript:oppoGamecenterEnter('" + type + "','" + typeMsg + "','" + new NiuSuperUserInfo().getChannel() + "','" + new NiuSuperUserInfo().getUserId() + "','" + timestamp + "','" + sign + "')";
            } else {
                type = "0";
                typeMsg = "非游戏中心进入游戏";
                LogUtil.getInstance().log("！isFromGameCenter");
                js = "javascript:oppoGamecenterEnter('" + type + "','" + typeMsg + "','" + new NiuSuperUserInfo().getChannel() + "','" + new NiuSuperUserInfo().getUserId() + "','" + timestamp + "','" + sign + "')";
            }

            getWebView().loadUrl(js);
            // Cleared after the load, so later LOAD_URL messages skip this report.
            isPostRoleFirstTime = false;
        } else {
            LogUtil.getInstance().log("!isPostRoleFirstTime");
        }
    }

    protected String getTimestamp() {
        // Returns whole seconds as decimal text; for example, 12345678 ms gives "12345".
        return System.currentTimeMillis() / 1000l + "";
    }

    public String getChannelTag() {
        // A non-empty extended channel from ChannelUtil overrides the SDK channel; otherwise the
        // SDK channel is returned.
        String channel = new NiuSuperUserInfo().getChannel();

        String channel_mt = ChannelUtil.getInstance().getExtendChannel(this);
        if (!TextUtils.isEmpty(channel_mt)) {
            channel = channel_mt;
        }

        return channel;
    }

    /**
     * Single sink for SDK results. The numeric code selects the branch, and the branches read
     * their message from the bundle key supersdkmsg.
     */
    protected NiuSuperSDKListener mNiuSuperSDKListener = new NiuSuperSDKListener() {

        @Override
        public void finishProcess(int code, Bundle bundle) {
            switch (code) {
                case 66173005:
                    // 初始化成功
                    LogUtil.getInstance().log("初始化成功");
                    // Lets doLoginResult proceed from now on.
                    isInit = true;

                    if (NiuSuperUserInfo.getInstance().getChannel().equals("oppo")) {
                        isFromGameCenter = WeltatraSuper.getInstance().isFromGameCenter(ctx);
                    }

                    if (sdkBackItr != null) {
                        sdkBackItr.initCompete();
                    }


                    // In test mode the game loads only after the dialog returns a URL. That URL is
                    // stored in testUrl, which getGameOrTestUrl then returns; the dialog is built once
                    // and shown again on repeated inits.
                    if (getTestMode() == true) {
                        if (dialog == null) {
                            dialog = new TestUrlDialog(BaseSdkAct.this.ctx, getGameUrl(), testUrlTmp -> {
                                testUrl = testUrlTmp;
                                loadWeb();
                            });
                        }
                        dialog.show();
                    } else {
                        loadWeb();
                    }

                    break;

                case 66173006:
                    // 初始化失败
                    LogUtil.getInstance().log("初始化失败");
                    // Calls initSDK again on every failure. That call re-checks the network and,
                    // without it, shows the exit dialog.
                    initSDK();
                    String msg = bundle.getString("supersdkmsg");
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                    if (sdkBackItr != null) {
                        sdkBackItr.initFailure();
                    }

                    break;

                case 66173000:
                    String msgTmp = "登录成功";
                    LogUtil.getInstance().log(msgTmp);
                    // Success and failure both post LOGIN_RESULT, so doLoginResult(false) reports
                    // the outcome to the page without opening the login screen again.
                    handler.sendEmptyMessage(LOGIN_RESULT);
                    if (sdkBackItr != null) {
                        sdkBackItr.loginSuc(msgTmp);
                    }
                    break;

                case 66173009:
                    // 登录失败
                    String msg_tmp = bundle.getString("supersdkmsg");
                    LogUtil.getInstance().log("登录失败：" + msg_tmp);
                    // The login button goes back to state 1 before the failed result is reported.
                    setLoginViewState(1);
                    handler.sendEmptyMessage(LOGIN_RESULT);
                    if (sdkBackItr != null) {
                        sdkBackItr.loginFailure(msg_tmp);
                    }
                    break;

                case 66173001:
                    // 注销
                    String msg_tmp2 = bundle.getString("supersdkmsg");
                    LogUtil.getInstance().log("注销成功：" + msg_tmp2);
                    // Hides the page when the login button is enabled, reloads the game URL, then
                    // shows the loading state on the login view.
                    if (getShowLogin()) {
                        setWebViewState(false);
                    }
                    loadWeb();
                    setLoginViewState(2);
                    break;

                case 66173003:
                    // 充值成功
                    String pay_msg_tmp = bundle.getString("supersdkmsg");
                    LogUtil.getInstance().log("支付成功" + pay_msg_tmp);
                    if (sdkBackItr != null) {
                        sdkBackItr.paySuc(pay_msg_tmp);
                    }
                    // The SDK message becomes the second argument of sdkPayResult; the failure
                    // branch below builds the same call with 'failure'.
                    String payResultJS = "javascript:sdkPayResult('success','" + BaseSdkAct3.escapeJs(pay_msg_tmp) + "','')";

                    getWebView().loadUrl(payResultJS);


                    break;

                case 66173013:
                    // 充值失败
                    String pay_msg_tmp2 = bundle.getString("supersdkmsg");
                    LogUtil.getInstance().log("支付失败" + pay_msg_tmp2);
                    if (sdkBackItr != null) {
                        sdkBackItr.payFailure(pay_msg_tmp2);
                    }
                    String payResultJS2 = "javascript:sdkPayResult('failure','" + BaseSdkAct3.escapeJs(pay_msg_tmp2) + "','')";
                    getWebView().loadUrl(payResultJS2);


                    break;

                // These codes only show the SDK message as a toast.
                case 66173002:
                case 66173007:
                case 66173008:
                case 66173010:
                case 66173014:
                    // 提示SDK返回的信息
                    Toast.makeText(ctx, bundle.getString("supersdkmsg"),
                            Toast.LENGTH_SHORT).show();
                    break;

                // Exit handling is left to the SDK.
                case 66173011:
                    // 退出
                    WeltatraSuper.getInstance().doExitGame(BaseSdkAct.this.ctx);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Handler created with the activity on the main thread. Page-driven SDK actions pass through
     * it, so they run on that thread in the order they were sent.
     */
    @SuppressLint("HandlerLeak")
    final protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGOUT:
                    WeltatraSuper.getInstance().logout(BaseSdkAct.this.ctx);
                    break;
                case DO_LOGIN:
                    doLogin();
                    break;
                case LOGIN_RESULT:
                    doLoginResult(false);
                    break;
                case ROLE_POST:
                    // Reads the role fields that the bridge stored just before sending ROLE_POST.
                    // A later sdkRoleInfo that arrives before this runs overwrites them, so the
                    // later values are the ones reported.
                    setInfo(roleId, roleName, roleLevel, zoneId, zoneName, power);
                    break;
                case LOAD_URL:
                    // Shows the page before injecting the script, then tries the one-time report.
                    setWebViewState(true);
                    getWebView().loadUrl((String) msg.obj);
                    //oppo游戏中心报道
                    doPostFromGC();
                    break;
            }
        }
    };

    protected abstract View getLoginView();


    protected abstract X5WebView getWebView();

    protected abstract ProgressBar getProgressBar();

    /**
     * A null context or no active network gives false. Any exception gives true, so the user can
     * still go on to log in.
     */
    protected boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isAvailable();
                }
            } catch (Exception e) {
                //异常时候不要做处理，让其能直接登陆
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void init() {
        initSDK();
        // Read from the app info here; the bridge's sdkLogin consults it.
        isAutoLogin = getAppInfo().getAutoLogin();
        LogUtil.getInstance().log("是否自动登录:" + isAutoLogin);
        getWebView().setHorizontalScrollBarEnabled(false);
        getWebView().setVerticalScrollBarEnabled(false);
        getWebView().setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // A page with an empty title counts as failed, just like one that raised
                // onReceivedError. Both hide the page and offer a retry button that calls loadWeb.
                if (TextUtils.isEmpty(webView.getTitle()) || isLoadErr == true) {
                    setWebViewState(false);
                    new WebAlertDialog(BaseSdkAct.this).showDialog("", "游戏加载出错啦,请重试", "重新加载", new WebAlertDialog.DialogListen() {

                        @Override
                        public void click() {
                            loadWeb();
                        }
                    });
                } else {
                    LogUtil.getInstance().log("网页加载完成:" + webView.getTitle());
                    setWebViewState(true);

                }


            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets every request load normally.
                return null;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Only sets the flag; the error dialog is shown from onPageFinished.
                isLoadErr = true;
                LogUtil.getInstance().log("网页加载错误:" + isLoadErr);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Any URL containing "agreement", or not of the game's origin, opens in an external
                // viewer through ACTION_VIEW and is not loaded in the game view, which holds the
                // bridge. Every other URL loads in place.
                if (url.contains("agreement") || !isGameOrigin(Uri.parse(url))) {
                    BaseSdkAct3.openOutside(webView.getContext(), url);
                    return true;
                } else {
                    return false;
                }
            }
        });

        getWebView().setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(null, s, s1, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                getProgressBar().setProgress(i);
                // At 100 the bar is hidden, and nothing here shows it again on a later load.
                if (i == 100) {
                    getProgressBar().setVisibility(View.GONE);
                }
            }
        });

        WebSettings webSettings = getWebView().getSettings();
        // File access, DOM storage, databases, JavaScript and geolocation are enabled for the game
        // page. Zoom and wide viewport let the page scale to the screen.
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);

        // The app cache has no size limit. It is stored under the app's private appcache
        // directory, and database and geolocation data get their own private directories.
        webSettings.setAppCacheEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        String appCachePath = getDir("appcache", 0).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabasePath(getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(-1);
        long time = System.currentTimeMillis();

        // Registers the bridge, which the page reaches as window.nngame_obj. Each callback does
        // its local work and then forwards to jsBackItr when it is set.
        getWebView().addJavascriptInterface(new DemoH5GamJavascriptLocalObj(new DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback() {
            @Override
            public String getNetHeadInfo() {
                // Returns the SDK header string to the page unchanged.
                String head = WeltatraSuper.getInstance().getNetHeadInfo();
                LogUtil.getInstance().log("getNetHeadInfo:" + head);
                return head;
            }

            @Override
            public void onUserAgree(String isAgree) {
                LogUtil.getInstance().log("用户同意隐私政策:" + isAgree);
                // Only the exact string "1" counts as agreement; anything else reports false.
                switch (isAgree) {
                    case "1":
                        WeltatraSuper.getInstance().onUserAgree(true);
                        break;
                    default:
                        WeltatraSuper.getInstance().onUserAgree(false);
                        break;
                }
            }

            @Override
            public void reportAction(String actionType) {
                LogUtil.getInstance().log("上报自定义行为type:" + actionType);
                NiuSuperActionType superActionType = null;
                // "1" to "10" map to the matching action. Any other string leaves superActionType
                // null, and null is passed on as it is.
                switch (actionType) {
                    case "1":
                        superActionType = NiuSuperActionType.ACTION_1;
                        break;
                    case "2":
                        superActionType = NiuSuperActionType.ACTION_2;
                        break;
                    case "3":
                        superActionType = NiuSuperActionType.ACTION_3;
                        break;
                    case "4":
                        superActionType = NiuSuperActionType.ACTION_4;
                        break;
                    case "5":
                        superActionType = NiuSuperActionType.ACTION_5;
                        break;
                    case "6":
                        superActionType = NiuSuperActionType.ACTION_6;
                        break;
                    case "7":
                        superActionType = NiuSuperActionType.ACTION_7;
                        break;
                    case "8":
                        superActionType = NiuSuperActionType.ACTION_8;
                        break;
                    case "9":
                        superActionType = NiuSuperActionType.ACTION_9;
                        break;
                    case "10":
                        superActionType = NiuSuperActionType.ACTION_10;
                        break;
                }
                WeltatraSuper.getInstance().reportAction(superActionType);
            }

            @Override
            public void sdkLogin() {

                LogUtil.getInstance().log("调用登录1");

                // On one channel, while isAutoLogin is true, the page's login call is ignored and
                // only the login button is shown.
                if (NiuSuperUserInfo.getInstance().getChannel().equals("yyb") && isAutoLogin == true) {
                    //应用宝第一次自动登录取消
                    LogUtil.getInstance().log("应用宝渠道第一次自动登录取消");
                    setLoginViewState(1);
                } else {
                    LogUtil.getInstance().log("调用登录2");
                    // Login goes through the handler, so doLogin and its debounce run on the main
                    // thread.
                    handler.sendEmptyMessage(DO_LOGIN);
                    if (jsBackItr != null) {
                        jsBackItr.sdkLogin();
                    }
                }
            }

            @Override
            public void sdkLogout() {
                LogUtil.getInstance().log("注销");
                Message msg = new Message();
                msg.what = LOGOUT;
                // Logout completion comes back through the listener, which reloads the game.
                handler.sendMessage(msg);
                if (jsBackItr != null) {
                    jsBackItr.sdkLogout();
                }
            }

            @Override
            public void sdkPay(String goodsID, String cpOrderID, int money, int count, String expandData) {

                LogUtil.getInstance().log("调用充值goodsId：" + goodsID);
                LogUtil.getInstance().log("调用充值cpOrderId：" + cpOrderID);
                LogUtil.getInstance().log("调用充值price：" + money);
                LogUtil.getInstance().log("调用充值count：" + count);
                LogUtil.getInstance().log("调用充值payExpandData：" + expandData);

                // No payment is started here; both pay variants only log and forward to jsBackItr.
                if (jsBackItr != null) {
                    jsBackItr.sdkPay(goodsID, cpOrderID, money, count, expandData);
                }
            }

            @Override
            public void sdkPay(String goodsID, String cpOrderID, int money, int count, String extra, String expandData, int goodCount, String currencyName, String orderDesc) {

                LogUtil.getInstance().log("调用充值goodsId2：" + goodsID);
                LogUtil.getInstance().log("调用充值cpOrderId2：" + cpOrderID);
                LogUtil.getInstance().log("调用充值price2：" + money);
                LogUtil.getInstance().log("调用充值count2：" + count);
                LogUtil.getInstance().log("调用充值payExpandData2：" + expandData);
                LogUtil.getInstance().log("调用充值goodCount2 goodCount：" + goodCount);
                LogUtil.getInstance().log("调用充值currencyName2 currencyName" + currencyName);
                LogUtil.getInstance().log("调用充值orderDesc2 orderDesc：" + orderDesc);

                if (jsBackItr != null) {
                    jsBackItr.sdkPay(goodsID, cpOrderID, money, count, extra, expandData, goodCount, currencyName, orderDesc);
                }
            }

            @Override
            public void sdkRoleInfo(String roleID, String roleNM, String roleLevel, String zoneID, String zoneNM) {
                LogUtil.getInstance().log("调用角色报道ID：" + roleID);
                LogUtil.getInstance().log("调用角色报道NM：" + roleNM);
                LogUtil.getInstance().log("调用角色报道LV：" + roleLevel);
                LogUtil.getInstance().log("调用角色报道SI：" + zoneID);
                LogUtil.getInstance().log("调用角色报道SN：" + zoneNM);
                roleId = roleID;
                roleName = roleNM;
                // The level string must parse as an int. Otherwise parseInt throws after roleId
                // and roleName are set, and no ROLE_POST is sent.
                BaseSdkAct.this.roleLevel = Integer.parseInt(roleLevel);
                zoneId = zoneID;
                zoneName = zoneNM;
                // This variant has no power value, so 0 is reported.
                power = 0;
                handler.sendEmptyMessage(ROLE_POST);
                if (jsBackItr != null) {
                    jsBackItr.sdkRoleInfo(roleID, roleNM, roleLevel, zoneID, zoneNM);
                }
            }

            @Override
            public void sdkRoleInfo(String roleID, String roleNM, String roleLevel, String zoneID, String zoneNM, String power) {
                LogUtil.getInstance().log("调用角色报道ID：" + roleID);
                LogUtil.getInstance().log("调用角色报道NM：" + roleNM);
                LogUtil.getInstance().log("调用角色报道LV：" + roleLevel);
                LogUtil.getInstance().log("调用角色报道SI：" + zoneID);
                LogUtil.getInstance().log("调用角色报道SN：" + zoneNM);
                LogUtil.getInstance().log("调用角色报道PW：" + power);
                roleId = roleID;
                roleName = roleNM;
                BaseSdkAct.this.roleLevel = Integer.parseInt(roleLevel);
                zoneId = zoneID;
                zoneName = zoneNM;
                // Power arrives as text and must parse as a long before the report is posted.
                BaseSdkAct.this.power = Long.parseLong(power);
                handler.sendEmptyMessage(ROLE_POST);
                if (jsBackItr != null) {
                    jsBackItr.sdkRoleInfo(roleID, roleNM, roleLevel, zoneID, zoneNM, power);
                }
            }

            @Override
            public void sdkRoleInfo(String roleID, String roleNM, String roleLevel, String zoneID, String zoneNM, String createTime, long power) {
                LogUtil.getInstance().log("调用角色报道ID：" + roleID);
                LogUtil.getInstance().log("调用角色报道NM：" + roleNM);
                LogUtil.getInstance().log("调用角色报道LV：" + roleLevel);
                LogUtil.getInstance().log("调用角色报道SI：" + zoneID);
                LogUtil.getInstance().log("调用角色报道SN：" + zoneNM);
                LogUtil.getInstance().log("调用角色报道CT：" + createTime);
                LogUtil.getInstance().log("调用角色报道PW：" + power);
                // Only this variant sets roleCTime. Once set, it stays in place for later reports
                // from the other variants.
                roleCTime = createTime;
                roleId = roleID;
                roleName = roleNM;
                BaseSdkAct.this.roleLevel = Integer.parseInt(roleLevel);
                zoneId = zoneID;
                zoneName = zoneNM;
                BaseSdkAct.this.power = power;
                handler.sendEmptyMessage(ROLE_POST);
                if (jsBackItr != null) {
                    jsBackItr.sdkRoleInfo(roleID, roleNM, roleLevel, zoneID, zoneNM, createTime, power);
                }
            }

            @Override
            public void showThirdSdk() {
                LogUtil.getInstance().log("显示第三方SDK说明");
                // The SDK screens are opened on the UI thread.
                runOnUiThread(() -> {
                    WeltatraSuper.getInstance().showThirdSdk();
                });
            }

            @Override
            public void showUserAgree() {
                LogUtil.getInstance().log("显示用户协议");
                runOnUiThread(() -> {
                    WeltatraSuper.getInstance().showUserAgree();
                });
            }

            @Override
            public void showPrivatePolicy() {
                LogUtil.getInstance().log("显示隐私政策");
                runOnUiThread(() -> {
                    WeltatraSuper.getInstance().showPrivatePolicy();
                });
            }

            @Override
            public void sdkExit() {
                LogUtil.getInstance().log("调用退出");
                if (jsBackItr != null) {
                    jsBackItr.sdkExit();
                }
            }

            @Override
            public void sendLog(String log) {
                LogUtil.getInstance().log("调用发送LOG：" + log);
                if (!TextUtils.isEmpty(log)) {
                    // Non-empty text is sent to crash reporting as a caught Throwable carrying
                    // that message.
                    CrashReport.postCatchedException(new Throwable(log));
                }
                if (jsBackItr != null) {
                    jsBackItr.sendLog(log);
                }
            }
        }), "nngame_obj");
        // The page starts hidden and the login view shows its loading state until onPageFinished
        // or a login result shows the page.
        setWebViewState(false);
        setLoginViewState(2);

        // Creates the cookie sync manager and flushes cookies once at the end of setup.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Replaces any earlier callback. The bridge reads the field on every call, so it can be set
     * after init.
     */
    public void setJavaCallBackInterface(DemoH5GamJavascriptLocalObj.DemoH5GameJavascriptCallback callback) {
        jsBackItr = callback;
    }

    public Boolean isConnectNet(Context context) {
        // Without a network, the dialog's only button calls System.exit(0) and ends the whole
        // process. The method still returns false at once.
        boolean flag = true;
        if (!isNetworkConnected(context)) {
            flag = false;
            new WebAlertDialog(this).showDialog("", "当前网络不可用，请确定是否连接可用的网络，并重新启动游戏", "确定", new WebAlertDialog.DialogListen() {

                @Override
                public void click() {
                    System.exit(0);
                }
            });
        }
        return flag;
    }

    protected void loadWeb() {
        // Cleared before loading so the next onPageFinished judges only this load. A null web view
        // stops here with the flag already cleared.
        isLoadErr = false;
        if (getWebView() == null) {
            return;
        }

        // With the login button enabled, the page stays hidden until a load or login result shows
        // it.
        if (getShowLogin()) {
            setWebViewState(false);
        }

        gameUrl = getGameOrTestUrl();
        LogUtil.getInstance().log("游戏地址:" + gameUrl);
        // Without a network, the URL is not loaded and the exit dialog appears instead.
        if (isConnectNet(BaseSdkAct.this)) {
            getWebView().loadUrl(gameUrl);
        }
    }

    protected void setWebViewState(Boolean isShow) {
        // Only alpha changes, so the hidden page stays laid out in place.
        if (isShow) {
            getWebView().setAlpha(1f);
        } else {
            getWebView().setAlpha(0f);
        }
    }
    //setLoginViewState  1 登录 2 游戏加载中,请稍后 3 隐藏登录按钮

    /**
     * 登录按钮
     *
     * @param state
     */
    protected void setLoginViewState(int state) {
        // With showLogin false, every state hides the view. With it true: 1 shows the login label,
        // 2 shows the loading label, 3 tags the view and falls through to hide it, and any other
        // value leaves it untouched. Tags and texts are set only when the view is a Button.
        if (getShowLogin()) {
            if (state == 1) {
                getLoginView().setVisibility(View.VISIBLE);
                /**
                 * 标记进入的是什么状态
                 */
                if (getLoginView() instanceof Button) {
                    getLoginView().setTag(1);
                    ((Button) getLoginView()).setText("登录");
                }
                return;

            } else if (state == 2) {
                getLoginView().setVisibility(View.VISIBLE);

                /**
                 * 标记进入的是什么状态
                 */
                if (getLoginView() instanceof Button) {
                    getLoginView().setTag(2);
                    ((Button) getLoginView()).setText("游戏加载中,请稍后");
                }
                return;

            } else if (state == 3) {
                /**
                 * 标记进入的是什么状态
                 */
                if (getLoginView() instanceof Button) {
                    getLoginView().setTag(3);
                }
            } else {
                return;
            }
        }

        getLoginView().setVisibility(View.GONE);
    }

    protected void showLoginBtn() {
        LogUtil.getInstance().log("显示登录按钮");
        setLoginViewState(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only intents that carry a data URI are handled. The page navigates to the URI only if it
        // has the game URL's origin, but the SDK receives every such intent.
        if (intent != null && getWebView() != null && intent.getData() != null) {
            Uri data = intent.getData();
            if (isGameOrigin(data)) {
                getWebView().loadUrl(data.toString());
            }
            WeltatraSuper.getInstance().onNewIntent(intent);
        }
    }

    private boolean isGameOrigin(Uri uri) {
        String url = getGameOrTestUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri game = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Scheme and host compare case-insensitively, ports exactly. Uri.getPort is -1 when no
        // port is given, so a URI with an explicit :443 does not match a game URL that omits it.
        return scheme != null && host != null
                && scheme.equalsIgnoreCase(game.getScheme())
                && host.equalsIgnoreCase(game.getHost())
                && uri.getPort() == game.getPort();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the SDK decides what the back key does.
        WeltatraSuper.getInstance().onBackPressed(BaseSdkAct.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WeltatraSuper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeltatraSuper.getInstance().onCreate(BaseSdkAct.this);

        // An activity launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once, so a second
        // game instance is not set up. The SDK's onCreate has already run by then.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtil.getInstance().log("Activity is reOnCreate");
            finish();
            return;
        } else {
            LogUtil.getInstance().log("Activity is new");
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Parses the legacy SDK string. A parse failure is caught and skips hardware
            // acceleration, keep-screen-on and translucent navigation.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置适配刘海
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // From API 28, content may extend into the display cutout on the short edges;
        // setTopViewHeight can pad for it.
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);

        // The manager exists only if the flag is true at this point; onResume then starts
        // listening.
        if (isOpenScreenShotListen == true) {
            if (screenShotListenManager == null) {
                screenShotListenManager = new ScreenShotListenManager(BaseSdkAct.this);
            }
        }

        // Logging debug follows test mode as set before this point, so a later setTestMode leaves
        // LogUtil unchanged.
        LogUtil.getInstance().setDebug(getTestMode());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwarded to the SDK; super is not called.
        WeltatraSuper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        // The web view is torn down before the SDK's onDestroy and super.onDestroy run.
        if (getWebView() != null) {
            LogUtil.getInstance().log("释放WebView资源1");
            getWebView().removeAllViews();
            getWebView().destroy();
            LogUtil.getInstance().log("释放WebView资源2");
        }

        if (isOpenScreenShotListen == true) {
            stopScreenShotListen();
        }

        WeltatraSuper.getInstance().onDestroy(BaseSdkAct.this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        LogUtil.getInstance().log("onPause");
        try {
            if (getWebView() != null) {
                getWebView().onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listening stops while paused and starts again in onResume.
        if (isOpenScreenShotListen == true) {
            stopScreenShotListen();
        }

        super.onPause();

        // The SDK is told after super.onPause, just as onResume tells it after super.onResume.
        WeltatraSuper.getInstance().onPause(BaseSdkAct.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WeltatraSuper.getInstance().onStart(BaseSdkAct.this);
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
        WeltatraSuper.getInstance().onRestart(BaseSdkAct.this);
    }

    @Override
    public void onResume() {
        LogUtil.getInstance().log("onResume");
        try {
            if (getWebView() != null) {
                getWebView().onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isOpenScreenShotListen == true) {
            startScreenShotListen();
        }

        super.onResume();

        WeltatraSuper.getInstance().onResume(BaseSdkAct.this);
    }

    @Override
    public void onStop() {
        LogUtil.getInstance().log("onStop");
        super.onStop();
        WeltatraSuper.getInstance().onStop(BaseSdkAct.this);
    }

    public boolean isOpenScreenShotListen() {
        return isOpenScreenShotListen;
    }

    public void setOpenScreenShotListen(boolean openScreenShotListen) {
        isOpenScreenShotListen = openScreenShotListen;
    }

    public void stopScreenShotListen() {
        // Does nothing unless a listener is running. Clearing the flag lets startScreenShotListen
        // register it again.
        if (isHasScreenShotListener && screenShotListenManager != null) {
            screenShotListenManager.stopListen();
            isHasScreenShotListener = false;
        }
    }

    public Boolean getShowLogin() {
        // Read by loadWeb, setLoginViewState and the logout branch at the moment each runs.
        return showLogin;
    }

    /**
     * 是否显示登录按钮
     *
     * @param showLogin true 显示登录按钮
     */
    public void setShowLogin(Boolean showLogin) {
        this.showLogin = showLogin;
    }

    public Boolean getTestMode() {
        // Read in onCreate, initSDK, the init callback and getGameOrTestUrl; a change takes effect only
        // at those points.
        return isTestMode;
    }

    /**
     * 是否是测试联调模式
     *
     * @param testMode true是测试联调模式 false是正式环境
     */
    public void setTestMode(Boolean testMode) {
        isTestMode = testMode;
    }


    /**
     * 报道角色信息
     *
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param serverId
     * @param serverName
     * @param power
     */
    public void setInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, long power) {
        // Empty role id or name skips the report. Upload type: level 0 gives 4; the first nonzero
        // level since login gives 1 and is remembered; later ones give 5. Example: after a login,
        // levels 0, 3 and 4 are sent as types 4, 1 and 5.
        if (!TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleName)) {
            NiuSuperUpLoadData mNiuSuperUpLoadDataTmp = new NiuSuperUpLoadData();
            /**
             * 决定上传的类型
             */
            if (roleLevel == 0) {
                mNiuSuperUpLoadDataTmp.setUploadType(4);
            } else {
                if (roleLevelCode == 0) {
                    mNiuSuperUpLoadDataTmp.setUploadType(1);
                    roleLevelCode = roleLevel;
                } else {
                    mNiuSuperUpLoadDataTmp.setUploadType(5);
                }
            }

            /**
             * 用户ID
             */
            mNiuSuperUpLoadDataTmp.setUserID(new NiuSuperUserInfo().getUserId());
            /**
             * 角色ID
             */
            mNiuSuperUpLoadDataTmp.setRoleId(roleId);
            /**
             * 角色名称
             */
            mNiuSuperUpLoadDataTmp.setRoleName(roleName);
            /**
             * 角色等级
             */
            mNiuSuperUpLoadDataTmp.setRoleLevel(roleLevel);
            /**
             * 角色等级修改时间（秒）
             */
            mNiuSuperUpLoadDataTmp.setRoleLevelMTime(System.currentTimeMillis() / 1000 + "");
            /**
             * 所处游戏区服的ID
             */
            mNiuSuperUpLoadDataTmp.setServerID(serverId);
            /**
             * 游戏区服名称，玩家所创建角色的服务器；
             */
            mNiuSuperUpLoadDataTmp.setServerName(serverName);
            /**
             * 角色战力
             */
            mNiuSuperUpLoadDataTmp.setPower(power);

            /**
             * 角色创建的时间，为空时使用当前时间
             */
            String createTime;
            // Without a creation time from sdkRoleInfo, each report uses the current time in
            // seconds, so the value changes from report to report.
            if (TextUtils.isEmpty(roleCTime)) {
                LogUtil.getInstance().log("角色创建时间roleCTime为空");
                createTime = System.currentTimeMillis() / 1000 + "";
            } else {
                createTime = roleCTime;
            }
            mNiuSuperUpLoadDataTmp.setRoleCTime(createTime);

            /**
             * 报道角色
             */
            WeltatraSuper.getInstance().submitExtendData(ctx, mNiuSuperUpLoadDataTmp);

            // The new object replaces the previous one as the last submitted data.
            if (mNiuSuperUpLoadData != null) {
                mNiuSuperUpLoadData = null;
            }
            mNiuSuperUpLoadData = mNiuSuperUpLoadDataTmp;
        } else {
            LogUtil.getInstance().log("角色为空不进行报道");
        }
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestPermissionsFail() {

    }

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    @Override
    public String[] getPermissions() {
        String[] permissions = new String[0];
        // Permissions are requested only when the lower-cased package name contains the literal
        // checked here; otherwise the list is empty.
        if (getPackageName().toLowerCase().contains("samsung")) {
            permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CONTACTS,
            };
        }
        return permissions;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain, so full-screen immersive mode comes back after another
        // window, such as a dialog, has held focus.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void setTopViewHeight(Context context, View topView) {
        try {
            final BaseSdkAct act = this;
            final View topViewTmp = topView;
            final View decorView = getWindow().getDecorView();
            // Posted to the decor view so it runs after attachment, when root window insets are
            // available. Before API 28, or with no insets or no cutout, the top view keeps its
            // height.
            decorView.post(() -> {
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            int safeInsetTop = displayCutout.getSafeInsetTop();

                            int widthPixelsS = act.getResources().getDisplayMetrics().widthPixels;
                            int heightPixelsS = act.getResources().getDisplayMetrics().heightPixels;
                            int densityDPI = act.getResources().getDisplayMetrics().densityDpi;

                            Log.i("刘海参数 densityDpi", densityDPI + "");
                            Log.i("刘海参数 widthPixels", widthPixelsS + "");
                            Log.i("刘海参数 heightPixels", heightPixelsS + "");

                            ViewGroup.LayoutParams params = topViewTmp.getLayoutParams();
                            // Example: a cutout with a safe top inset of 80 px makes the top view
                            // 80 px tall.
                            params.height = safeInsetTop;
                            topViewTmp.setLayoutParams(params);
                            topViewTmp.requestLayout();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
