/*
 * Routes a game's calls into the SDK and reports results back through one static listener. init
 * stores the context, listener, screen value, app credentials and server URLs, then starts the
 * update check. Login, role upload and logout write user and role values into SdkConfig, which
 * isLoggedIn reads. Lifecycle callbacks mostly log: onStop hides the float window, and onResume
 * and onRestart show it again for a logged-in user. Every message method funnels into
 * finishProcessWithMessage, which hands a type code and a bundled text to the listener, so a
 * listener must be set before any of them runs.
 */
package weltatra.superniu.android.sdk.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import weltatra.superniu.android.sdk.activity.NiuSuperLoginAct;
import weltatra.superniu.android.sdk.activity.NiuSuperVoucherActivity;
import weltatra.superniu.android.sdk.config.SdkConfig;
import weltatra.superniu.android.sdk.config.ServerUrls;
import weltatra.superniu.android.sdk.floatpermission.FloatWindowManager;
import weltatra.superniu.android.sdk.util.PayloadUtils;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;
import weltatra.superniu.android.sdk.network.RequestHelper;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.android.sdk.util.CommonUtils;
import weltatra.superniu.android.sdk.util.SdkLogger;
import weltatra.superniu.android.sdk.util.UiUtils;

public class NiuSuperSDKHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static NiuSuperSDKHelper instance = null;
    /**
     * Shared across every use of the helper and set by init or setListener. It must be non-null
     * before any message method runs, because finishProcessWithMessage calls it directly.
     */
    public static NiuSuperSDKListener sdkListener = null;

    /**
     * Static value stored by init and returned by getScreen. It stays 0 until init runs.
     */
    private static int screen;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static NiuSuperSDKHelper getInstance() {
        if (instance == null) {
            instance = new NiuSuperSDKHelper();
        }
        return instance;
    }


    /**
     * The listener is stored before RequestHelper.checkUpdate runs, so any message reported
     * through finishProcessWithMessage has a target. SdkConfig and ServerUrls are also filled
     * before that call starts.
     */
    public void init(Context context, int appId, String appKey, int screen, NiuSuperSDKListener listener) {
        UiUtils.setContext(context);

        sdkListener = listener;

        NiuSuperSDKHelper.screen = screen;

        // The channel is fixed to "nnsuper".
        SdkConfig.getInstance().setAppId(appId);
        SdkConfig.getInstance().setAppKey(appKey);
        SdkConfig.getInstance().setChannel("nnsuper");
        // Voucher support is turned on unconditionally, whatever the caller passes.
        SdkConfig.getInstance().setVoucherEnabled(true);
        // Base URLs from the manifest's meta-data, read as ChannelManager reads them.
        ServerUrls.getInstance().setSdkUrl(PayloadUtils.parsePayload("0", 0, UiUtils.getSdkChannel(context)));
        ServerUrls.getInstance().setSdkrUrl(PayloadUtils.parsePayload("0", 0, UiUtils.getSdkChannelRaw(context)));
        ServerUrls.getInstance().setInsUrl(PayloadUtils.parsePayload("0", 0, UiUtils.getInsChannel(context)));

        RequestHelper.checkUpdate(context);
    }

    /**
     * Sends the init-success message to the listener first, then writes the log line.
     */
    public void onInitSuccess() {
        showInitSuccessToast();

        SdkLogger.logError("SDK初始化", "initSuccess-初始化成功");
    }

    /** The version check is done: init success goes to the game. */
    public void enterGame() {
        onInitSuccess();
    }

    /**
     * The notice was closed and the game goes on, through this helper when the game initialised it, else through
     * the channel router.
     */
    public void onNoticeClosed() {
        if (sdkListener == null) {
            ChannelHelper.getInstance().enterGame();
        } else {
            enterGame();
        }
    }

    /**
     * Forwards to pay, which opens the voucher screen on the main thread.
     */
    public void handlePayResult(Context context, NiuSuperPayParams payParams, boolean success, String msg) {
        pay(context, payParams, success, msg);
    }

    public void setListener(NiuSuperSDKListener listener) {
        sdkListener = listener;
    }

    /**
     * Opens the login screen and hides the float window. onLoginResult shows the window again once
     * the user id is stored.
     */
    public void startLogin(Context context) {
        Intent intent = new Intent(context, NiuSuperLoginAct.class);
        context.startActivity(intent);

        FloatWindowManager.getInstance().hideWindow();
    }

    /**
     * Stores the login values into SdkConfig before the toast and float window; isLoggedIn reads
     * the user id set here, so it turns true only after this call.
     */
    public void onLoginResult(String userId, String token, String nickname, boolean idVerified, int age) {
        SdkConfig.getInstance().setUserId(userId);
        SdkConfig.getInstance().setToken(token);
        SdkConfig.getInstance().setNickname(nickname);
        SdkConfig.getInstance().setIdVerified(idVerified);
        SdkConfig.getInstance().setAge(age);

        // Besides the listener message, this also uploads the login info, so it must come after
        // the values above are in SdkConfig.
        showLoginSuccessToast();
        // Uses the context kept by UiUtils at init, not one passed by the caller.
        showFloatWindow(UiUtils.getContext());
    }

    public void onCreate(Context context) {
        SdkLogger.logError("NiuSuperSDKHelper", "onCreate");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SdkLogger.logError("NiuSuperSDKHelper", "onConfigurationChanged");
    }

    /**
     * Hides the float window whenever the host stops. onResume and onRestart bring it back only
     * for a logged-in user.
     */
    public void onStop(Context context) {
        SdkLogger.logError("NiuSuperSDKHelper", "onStop");
        FloatWindowManager.getInstance().hideWindow();
    }

    public void onDestroy(Context context) {
        SdkLogger.logError("NiuSuperSDKHelper", "onDestroy");
    }

    public void onResume(Context context) {
        SdkLogger.logError("NiuSuperSDKHelper", "onResume");
        if (isLoggedIn()) {
            showFloatWindow(context);
        }
    }

    public void onPause(Context context) {
        SdkLogger.logError("NiuSuperSDKHelper", "onPause");
    }

    public void onStart(Context context) {
        SdkLogger.logError("NiuSuperSDKHelper", "onStart");
    }

    public void onRestart(Context context) {
        SdkLogger.logError("NiuSuperSDKHelper", "onRestart");

        if (isLoggedIn()) {
            showFloatWindow(context);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLogger.logError("NiuSuperSDKHelper", "onActivityResult");
    }

    public void onNewIntent(Intent intent) {
        SdkLogger.logError("NiuSuperSDKHelper", "onNewIntent");
    }


    /**
     * Always reports that no agreement is required, whatever the context.
     */
    public boolean isAgreementRequired(Context context) {
        return false;
    }


    /**
     * Posts the work to the main looper so pay can be called from any thread. The voucher activity
     * is started on the main thread on a later pass of the loop, not before pay returns.
     */
    public void pay(final Context context, final NiuSuperPayParams payParams, boolean agreement, String userInfo) {

        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                doPay(context, payParams);
            }
        });

    }


    private void doPay(Context context, NiuSuperPayParams payParams) {

        startVoucherActivity(context, payParams);
    }


    /**
     * Copies the role fields into SdkConfig, then triggers the upload. The level is turned into
     * text by concatenation, so 25 is stored as "25".
     */
    public void uploadRoleData(Context context, NiuSuperUpLoadData data) {
        SdkConfig.getInstance().setRoleId(data.getRoleId());
        SdkConfig.getInstance().setRoleName(data.getRoleName());
        SdkConfig.getInstance().setRoleLevel(data.getRoleLevel() + "");
        SdkConfig.getInstance().setServerId(data.getServerID());
        SdkConfig.getInstance().setServerName(data.getServerName());

        RequestHelper.uploadRoleInfo();
    }

    public void onEnterGame(Context context) {

    }

    public void logoutIfLoggedIn(final Context context) {
        // Login state here comes from WeltatraSuper, not from isLoggedIn.
        if (WeltatraSuper.getInstance().isLogined()) {
            performLogout();
        } else {
            UiUtils.showToastText("未登录！");
        }

    }

    /**
     * One flag drives both setInitialized and setLogEnabled.
     */
    public void setDebugEnabled(Boolean isDebug) {
        SdkConfig.getInstance().setInitialized(isDebug);
        SdkConfig.getInstance().setLogEnabled(isDebug);
    }

    public void showFloatWindow(Context context) {
        FloatWindowManager.getInstance().showWindow(context);
    }

    public boolean isLoggedIn() {
        // Logged in only when the stored user id passes both the isNull and isEmpty checks.
        return !CommonUtils.isNull(SdkConfig.getInstance().getUserId()) && !CommonUtils.isEmpty(SdkConfig.getInstance().getUserId());
    }

    public int getScreen() {
        return screen;
    }


    /**
     * Each message method below passes its own fixed type code and a text to the listener. The
     * text here is looked up from a string resource by name.
     */
    public void showGoBackGameToast() {
        finishProcessWithMessage(66173012, UiUtils.getStringById(UiUtils.getStringResId("niu_super_toast_gobackgame")));
    }

    public void showInitSuccessToast() {
        finishProcessWithMessage(66173005, UiUtils.getStringById(UiUtils.getStringResId("niu_super_toast_init_success")));
    }

    public void showLoginSuccessToast() {
        finishProcessWithMessage(66173000, UiUtils.getStringById(UiUtils.getStringResId("niu_super_toast_login_sucess")));

        RequestHelper.uploadLoginInfo();
    }

    /**
     * Role info is uploaded first, while SdkConfig still holds the state from login and
     * uploadRoleData. The snapshot restore, the window hide and the logout message follow in that
     * order.
     */
    public void performLogout() {
        RequestHelper.uploadRoleInfoIfValid();
        SdkConfig.restoreSnapshot();

        FloatWindowManager.getInstance().hideWindow();

        finishProcessWithMessage(66173001, UiUtils.getStringById(UiUtils.getStringResId("niu_super_toast_logout_success")));
    }

    /**
     * Passes the caller's text as is, unlike the resource-based toast methods. The error and
     * warning cases differ only in their type code.
     */
    public void notifyErrorMessage(String message) {
        finishProcessWithMessage(66173003, message);
    }

    public void notifyWarning(String message) {
        finishProcessWithMessage(66173013, message);
    }

    /**
     * The confirm button ends the SDK with finish and then the whole process with System.exit. The
     * cancel button has a null listener, so it only closes the dialog.
     */
    public void showExitDialog(final Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("母包退出游戏提示");
        builder.setMessage("您确定要退出游戏吗？");

        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //相当于彻底关闭
                        WeltatraSuper.getInstance().finish(context);
                        System.exit(0);
                    }
                }
        );

        builder.setNegativeButton("继续玩", null);
        builder.show();
    }


    /**
     * Every back press reported here opens the exit dialog.
     */
    public void onBackPressed(Context context) {
        SdkLogger.logError("NiuSuperSDKHelper", "onBackPressed");
        showExitDialog(context);
    }

    /**
     * putSerializable needs payParams to be Serializable. The params travel in the intent extras
     * under VOUCHER_ORDER_DATA.
     */
    private void startVoucherActivity(Context context, NiuSuperPayParams payParams) {
        Intent intent = new Intent(context, NiuSuperVoucherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("VOUCHER_ORDER_DATA", payParams);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The text goes into a bundle under supersdkmsg and reaches the game, together with the type
     * code, through the shared listener's finishProcess.
     */
    private void finishProcessWithMessage(int msgType, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("supersdkmsg", message);
        NiuSuperSDKHelper.getInstance();
        NiuSuperSDKHelper.sdkListener.finishProcess(msgType, bundle);
    }
}
