/*
 * Connects QuickSDK's init and exit lifecycle to the XTSDKApi channel SDK. init reads the channel
 * settings from AppConfig and registers the SDK with them. It then installs listeners for logout,
 * second account-switch, anti-addiction, real-name and exit-game events. Those listeners route
 * results to UserAdapter's logout methods, store age data in the shared ExtendAdapter, or report
 * that the game exited. exit only asks the channel SDK to show its exit dialog, and exitSuccessed
 * is reached through the exit-game listener set in init, so init has to run before exit can
 * complete.
 */
package com.quicksdk.apiadapter.game3011;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.ixtalor.sdk.BuildConfig;
import com.ixtalor.sdk.open.XTSDKApi;
import com.ixtalor.sdk.open.api.OnAntiAddictionCallbacks;
import com.ixtalor.sdk.open.api.OnInitCallbacks;
import com.ixtalor.sdk.open.api.OnLogoutCallbacks;
import com.ixtalor.sdk.open.api.OnRealNameAuthCallbacks;
import com.ixtalor.sdk.open.api.OnSecondAccountSwitchCallbacks;
import com.ixtalor.sdk.open.data.AuthResult;
import com.ixtalor.sdk.open.data.Option;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * getInstance returns one shared instance, held by the nested holder class and created when the
 * holder is first loaded.
 */
public class SdkAdapter implements ISdkAdapter {

    /**
     * Static so the static printThrowableInfo can log under the same tag that ActivityAdapter
     * uses.
     */
    private static String TAG = ActivityAdapter.tag;
    /**
     * isShowExitDialog returns this field, and nothing in this class changes it, so it is always
     * true.
     */
    private boolean channelHasExitDialog = true;


    @Override
    public void init(final Activity activity) {
        Log.d(TAG, "init！！！1.1.2");
        try {

            String gameId = AppConfig.getInstance().getConfigValue("game_id");
            String gameName = AppConfig.getInstance().getConfigValue("game_name");
            String visitKeystore = AppConfig.getInstance().getConfigValue("visit_keystore");
            String visitSdkServerAddress = AppConfig.getInstance().getConfigValue("visit_sdk_server_address");
            String switchAccountAutoLogin = AppConfig.getInstance().getConfigValue("Switch_Account_Auto_Login");
            String orientation = AppConfig.getInstance().getConfigValue("screenOrientation");
            // The match is exact and case-sensitive: "true" enables auto-login after an account
            // switch, while "TRUE", "1" or an empty value disable it. A null config value would
            // throw here, and the catch at the end of init would report that as an init failure.
            boolean afterSwitchAutoLogin = switchAccountAutoLogin.equals("true") ? true : false;
            Log.d(TAG, "gameId : " + gameId);
            Log.d(TAG, "gameName : " + gameName);
            // Logs only whether the access key is present, never its value.
            Log.d(TAG, "visitKeystore set : " + !TextUtils.isEmpty(visitKeystore));
            Log.d(TAG, "visitSdkServerAddress : " + visitSdkServerAddress);
            Log.d(TAG, "switchAccountAutoLogin : " + switchAccountAutoLogin);
            Log.d(TAG, "orientation : " + orientation);
            boolean isDebug = AppConfig.getInstance().getConfigValue("channel_debug").equals("true");
            Log.d(TAG, "init: isDebug == " + isDebug);
            // 仙图SDK初始化
            XTSDKApi.with().register(activity, Option.newBuilder()
                            .setPromoteId("3011")
                            .setPromoteAccount("3011")
                            .setGameId(gameId)
                            .setGameName(gameName)
                            .setAccessKey(visitKeystore)
                            .setDebug(AppConfig.getInstance().getConfigValue("channel_debug").equals("true"))
                            .build(),
                    new OnInitCallbacks() {
                        @Override
                        public void onInitSuccess() {
                            // Reports success to QuickSDK before setting the auto-login mode,
                            // using the flag captured from the config read above.
                            initSuccessed();
                            // 是否切换账号后接入自动登录模式的方法
                            XTSDKApi.with().setAfterSwitchAccountAutoLogin(afterSwitchAutoLogin);
                        }

                        @Override
                        public void onInitFailure(String error) {
                            // Goes through the String overload, which turns a null error into ""
                            // before notifying.
                            initFailed(error);
                        }
                    });

            // Captured by the logout listener below, so logout results from the channel reach this
            // adapter's logoutSuccessed and logoutFailed.
            UserAdapter userAdapter = UserAdapter.getInstance();
            // The real-name callback below writes age data into the shared ExtendAdapter, which the
            // real-name query reads.
            ExtendAdapter extendAdapter = ExtendAdapter.getInstance();
            // Code 1 clears the cached user and fires the logout notifier, and -1 reports a
            // failure with an empty message. Any other code is ignored.
            XTSDKApi.with().setOnLogoutCallbacks(new OnLogoutCallbacks() {
                @Override
                public void onCallback(int code) {
                    switch (code) {
                        case 1: //SDK登出成功
                            Log.w(TAG, "注销成功");
                            userAdapter.logoutSuccessed();
                            break;
                        case -1: //SDK登出失败
                            Log.w(TAG, "注销失败");
                            userAdapter.logoutFailed("");
                            break;
                    }
                }
            });

            // 第二次回调
            XTSDKApi.with().setOnSecondAccountSwitchCallbacks(new OnSecondAccountSwitchCallbacks() {
                @Override
                public void onResult(AuthResult authResult) {
                    Log.d(TAG, "setOnSecondAccountSwitchCallbacks onResult: " + authResult.getCode());
                    // Codes -1 and 0 are only logged. Code 1 records age data and code 2 signs the
                    // user out. Any other code is ignored.
                    switch (authResult.getCode()) {
                        case -1: // 实名认证回调
                            Log.w(TAG, "实名认证回调：实名失败");
                            break;

                        case 0:
                            // 实名认证回调
                            Log.w(TAG, "实名认证回调：未实名认证");
                            break;
                        case 1:
                            // 实名认证回调
                            authResult.getToken();
                            String userid = authResult.getUid();
                            String idCard = authResult.getIdCard();
                            authResult.getNickname();
                            String realName = authResult.getRealName();
                            Log.w(TAG, "实名认证回调：实名成功" + "userid = " + userid + "，realName =" + realName);

                            ExtendAdapter extendAdapter = ExtendAdapter.getInstance();
                            // An empty or null ID card leaves the adult flag and age untouched, so
                            // earlier values, such as those set at login, remain.
                            if (!TextUtils.isEmpty(idCard)) {
                                extendAdapter.setAdultChannel(true);
                                extendAdapter.setAgeChannel(extendAdapter.getAgeFromIdCard(idCard));
                            }
                            break;

                        case 2:
                            // 用户下线
                            UserAdapter.getInstance().logoutSuccessed();
                            break;

                    }
                }
            });

            // 防沉迷回调类 onCallback 有四种情况
            XTSDKApi.with().setOnAntiAddictionCallbacks(new OnAntiAddictionCallbacks() {
                @Override
                public void onCallback(int code) {
                    // Codes 0 and 1 are only logged, and the game gets no notice of restricted
                    // earnings. Codes 2 and 3 both force the logout path.
                    switch (code) {
                        case 0:
                            // 防沉迷回调
                            Log.w(TAG, "防沉迷回调：用户满足防沉迷限制不做处理");
                            break;
                        case 1:
                            // 防沉迷回调
                            Log.w(TAG, "防沉迷回调：限制用户游戏收益");
                            break;
                        case 2:
                            // 防沉迷回调
                            Log.w(TAG, "防沉迷回调：超过限定防沉迷时间，用户下线");
                            UserAdapter.getInstance().logoutSuccessed();
                            break;
                        case 3:
                            // 防沉迷回调
                            Log.w(TAG, "防沉迷回调：疲劳时间，用户下线！");
                            UserAdapter.getInstance().logoutSuccessed();
                            break;
                    }
                }
            });

            XTSDKApi.with().setOnRealNameAuthCallbacks(new OnRealNameAuthCallbacks() {
                @Override
                public void onCallback(AuthResult authResult) {
                    // Code 1 is handled like code 1 of the account-switch listener, but it writes
                    // into the ExtendAdapter fetched before the listeners were registered.
                    switch (authResult.getCode()) {
                        case -1: // 实名认证回调
                            Log.e(TAG, "实名认证回调：实名失败");
                            break;

                        case 0:
                            // 实名认证回调
                            Log.e(TAG, "实名认证回调：未实名认证");
                            break;
                        case 1:
                            // 实名认证回调
                            authResult.getToken();
                            authResult.getUid();
                            String idCard = authResult.getIdCard();
                            authResult.getRealName();

                            if (!TextUtils.isEmpty(idCard)) {
                                extendAdapter.setAdultChannel(true);
                                extendAdapter.setAgeChannel(extendAdapter.getAgeFromIdCard(idCard));
                            }

                            break;

                        case 2:
                            // Reaching the anti-addiction limit after verification is only logged
                            // here. Any forced sign-out comes through the anti-addiction listener.
                            Log.e(TAG, "实名认证回调：实名完成，但达到防沉迷限制");
                            break;

                    }
                }
            });

            // Fires after the player confirms in the channel's exit dialog. The SDK exit runs
            // first, then success is reported. This is the only call site of exitSuccessed in this
            // file.
            XTSDKApi.with().setOnExitGameCallbacks(() -> {
                XTSDKApi.with().exit();// 调用SDK退出
                exitSuccessed();
            });
        } catch (Exception e) {
            // Any exception while reading config or registering listeners is reported under the
            // INIT node and delivered to the game as an init failure with its stack trace logged.
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }

    }

    Activity mActivity;

    @Override
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }

    @Override
    public void exit(final Activity activity) {
        Log.d(TAG, "exit");
        try {
            // The result is asynchronous and arrives through the exit-game listener registered in
            // init. Only an exception thrown while showing the dialog is reported here as an exit
            // failure.
            XTSDKApi.with().showExitGameAlertDialog();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    /**
     * If the game has set no init notifier, the result is only logged.
     */
    public void initSuccessed() {
        Log.d(TAG, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * getMessage may be null, and unlike the String overload this one passes it on unchanged.
     */
    public void initFailed(Throwable t) {
        Log.e(TAG, "init failed");
        printThrowableInfo(t);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void initFailed(String msg) {
        Log.e(TAG, "init failed:" + msg);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // A null message becomes "" so the notifier never receives null.
            QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    public void exitSuccessed() {
        Log.d(TAG, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable t) {
        Log.e(TAG, "exit failed");
        printThrowableInfo(t);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            // As with initFailed(Throwable), a null getMessage is passed through as is.
            QuickSDK.getInstance().getExitNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void exitFailed(String msg) {
        Log.e(TAG, "exit failed :" + msg);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            // A null message becomes "" before notifying.
            QuickSDK.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    @Override
    public String getSdkSubVersion() {
        return "22";
    }

    @Override
    public String getChannelSdkVersion() {

        // The version comes from the channel SDK's own BuildConfig, not the app's.
        return BuildConfig.SDK_VERSION;
    }

    /**
     * Renders the whole stack trace into one string through a StringWriter, so it logs as a single
     * entry between begin and end markers. It is public and static so UserAdapter can use it for
     * its failures too.
     */
    public static void printThrowableInfo(Throwable e) {
        Log.e(TAG, "====printThrowableInfo begin====");

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        String info = writer.toString();
        Log.e(TAG, info);

        Log.e(TAG, "====printThrowableInfo end====");
    }

    /**
     * Does nothing for this channel.
     */
    @Override
    public void checkUpdate(Activity activity) {

    }

    public static SdkAdapter getInstance() {
        return SdkAdapter.AdapterHolder.adapter;
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, which creates the
     * instance lazily and thread-safely.
     */
    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }
}
