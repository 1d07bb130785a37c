/*
 * Forwards each SDK entry point of the game to the NiuSuperSdkHelper singleton; the only logic it
 * adds is a log line in enterGame. Lifecycle calls map onto the helper's methods ending in 2, the
 * back key onto quit, pay results onto pay2 and real-name queries onto requestRealNameAuth. All
 * user and listener state lives in the helper, so this class holds only its own lazily created
 * instance.
 */
package weltatra.superniu.android.sdk.util.channelhelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import weltatra.superniu.android.niusdklib.util.SdkLog;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKAuthListener;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;

/**
 * Channel router: this build's channel is "quick", so every call goes to the QuickSDK helper.
 */
public class ChannelHelper {
    private static final String TAG = "ChannelHelper";
    /**
     * Created on the first getInstance call; it carries no data of its own.
     */
    private static ChannelHelper instance;

    public static ChannelHelper getInstance() {
        if (instance == null) {
            instance = new ChannelHelper();
        }
        return instance;
    }

    /**
     * The helper's singleton is fetched on every call rather than cached here.
     */
    public static NiuSuperSdkHelper getSdkHelper() {
        return NiuSuperSdkHelper.getInstance();
    }

    /**
     * appId, appKey, screen and the listener pass through unchanged; the listener later receives
     * the codes listed on NiuSuperSDKListener.
     */
    public void init(Context context, int appId, String appKey, int screen, NiuSuperSDKListener listener) {
        getSdkHelper().init(context, appId, appKey, screen, listener);
    }

    public void initSdk(Context context) {
        getSdkHelper().initData(context);
    }

    /** The version check is done and the game goes on; init success was already reported by the channel. */
    public void enterGame() {
        SdkLog.logInfo(TAG, "enterGame");
    }

    public void setSDKListener(NiuSuperSDKListener listener) {
        getSdkHelper().setListener(listener);
    }

    public void setDebug(Boolean debug) {
        getSdkHelper().setSdkFlags(debug);
    }

    /**
     * The answer comes from the helper's stored user info.
     */
    public boolean isLogined() {
        return getSdkHelper().isUserInfoValid();
    }

    public void login(Context context) {
        getSdkHelper().login(context);
    }

    /** A login made on the SDK's own login screen: the user is stored and the game told. */
    public void onLoginSuccess(String userId, String userName, String token, String timestamp, String sign) {
        // The user is stored before the game is notified, so the login listener runs after
        // saveUserInfo has completed, with the fixed arguments true and 20.
        getSdkHelper().saveUserInfo(userId, token, userName, true, 20);
        getSdkHelper().notifyLoginSuccess();
    }

    public void logout(Context context) {
        getSdkHelper().logout(context);
    }

    /** The SDK's menu is closed and the game goes on. */
    public void exitSdk() {
        getSdkHelper().notifyBackToGame();
    }

    public void submitExtendData(Context context, NiuSuperUpLoadData data) {
        getSdkHelper().setRoleData(context, data);
    }

    /**
     * checkOrder and tips go to pay2 as given.
     */
    public void notifyPayResult(Context context, NiuSuperPayParams params, boolean checkOrder, String tips) {
        getSdkHelper().pay2(context, params, checkOrder, tips);
    }

    public void authentication(NiuSuperSDKAuthListener listener) {
        getSdkHelper().requestRealNameAuth(listener);
    }

    /**
     * The back key does not close anything here; it is handed to the helper's quit.
     */
    public void onBackPressed(Context context) {
        getSdkHelper().quit(context);
    }

    public void doExitGame(Context context) {
        getSdkHelper().exitGame(context);
    }

    public void finish(Context context) {
        getSdkHelper().onRelease(context);
    }

    /**
     * Returns the helper's isBackIntercepted result for this context.
     */
    public boolean isFromGameCenter(Context context) {
        return getSdkHelper().isBackIntercepted(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getSdkHelper().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        getSdkHelper().onConfigurationChanged(newConfig);
    }

    public void onNewIntent(Intent intent) {
        getSdkHelper().onNewIntent2(intent);
    }

    /**
     * Lifecycle calls are forwarded one to one: onCreate goes to the helper's onCreate, and the
     * later callbacks go to the methods ending in 2.
     */
    public void onCreate(Context context) {
        getSdkHelper().onCreate(context);
    }

    public void onStart(Context context) {
        getSdkHelper().onStart2(context);
    }

    public void onResume(Context context) {
        getSdkHelper().onResume2(context);
    }

    public void onPause(Context context) {
        getSdkHelper().onPause2(context);
    }

    public void onStop(Context context) {
        getSdkHelper().onStop2(context);
    }

    public void onRestart(Context context) {
        getSdkHelper().onRestart2(context);
    }

    public void onDestroy(Context context) {
        getSdkHelper().onDestroy2(context);
    }
}
