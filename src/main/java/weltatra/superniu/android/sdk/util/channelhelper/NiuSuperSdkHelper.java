/*
 * Connects the NiuSuper SDK calls to the QuickSDK channel SDK for init, login, account switch,
 * logout, payment, exit and activity lifecycle forwarding. init must come first, because it stores
 * the static listener and registers the channel notifiers before the channel SDK starts. Channel
 * callbacks go into the notify* methods, which pass a result code and message to the listener
 * through notifyResult. Login and switch go through handleLogin, which saves the user into
 * SdkSettings. setRoleData builds the roleInfo that doPay needs, so a role must be set before any
 * payment can start.
 */
package weltatra.superniu.android.sdk.util.channelhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.util.AppUtils;
import weltatra.superniu.android.niusdklib.util.CommonUtils;
import weltatra.superniu.android.niusdklib.util.SdkLog;
import weltatra.superniu.android.sdk.data.RequestHelper;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKAuthListener;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy singleton reached through getInstance; roleInfo and initialized live on that one object,
 * while listener and sdkId are static.
 */
public class NiuSuperSdkHelper {

    public static String TAG = "NiuSuperSDKHelper";

    /**
     * Set to true only when the channel init notifier reports success.
     */
    private boolean initialized = false;
    private static NiuSuperSdkHelper instance = null;
    /**
     * Static, so it is shared by all instances and overwritten on each init.
     */
    private static int sdkId;
    public static NiuSuperSDKListener listener;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NiuSuperSdkHelper getInstance() {
        if (instance == null) {
            instance = new NiuSuperSdkHelper();
        }
        return instance;
    }


    /**
     * Every result goes through the static listener. Calling this before init or setListener has
     * set it will throw.
     */
    private void notifyResult(int code, String msg) {
        // The listener receives a bundle whose only entry is the message under the key
        // "supersdkmsg".
        Bundle bundle = new Bundle();
        bundle.putString("supersdkmsg", msg);
        NiuSuperSdkHelper.listener.finishProcess(code, bundle);
    }


    /**
     * Built by setRoleData and read by doPay; while it is null, a payment only shows a toast.
     */
    GameRoleInfo roleInfo = null;


    /**
     * 获取Sdk的id
     */
    public int getSdkId() {
        // Returns the value last passed to init, or 0 if init has not run.
        return sdkId;
    }

    /**
     * Replaces the static listener, so every later result from any instance goes to the new one.
     */
    public void setListener(NiuSuperSDKListener listener) {
        NiuSuperSdkHelper.listener = listener;
    }


    // 注册渠道SDK的各类回调
    private void registerNotifiers(Context context) {

        // These notifiers are registered before Sdk init is called (see init), so the init
        // notifier is already in place when the channel reports the init result.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onFailed(String errMsg1, String errMsg2) {
                // The two failure texts are joined with no separator, so "A" and "B" become "AB".
                notifyError(errMsg1 + errMsg2);
            }

            @Override
            public void onSuccess() {
                initialized = true;
                notifyInitSuccess();
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onCancel() {
                // A cancelled login only shows a toast; the listener gets no result.
                Toast.makeText(context, "登录取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String errMsg1, String errMsg2) {
                // This is the same code that handleLogin reports when the real-name step fails.
                notifyResult(66173009, errMsg1 + errMsg2);
            }

            @Override
            public void onSuccess(UserInfo info) {
                // loginType 1 marks a fresh login; handleLogin reports login success for 1 and
                // switch success for any other value.
                handleLogin(context, 1, info);
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onFailed(String errMsg1, String errMsg2) {

            }

            @Override
            public void onSuccess() {
                notifyLogout();
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String errMsg1, String errMsg2) {

            }

            @Override
            public void onSuccess(UserInfo info) {
                // The switch runs the full logout path first (logout upload, settings reset,
                // logout result), then logs in the new account with type 2. The listener therefore
                // sees the logout result before the switch success.
                notifyLogout();
                handleLogin(context, 2, info);
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onCancel(String cpOrderId) {
                // Cancel and failure both go through notifyPayError, so they share one result code
                // and differ only by their message prefix.
                notifyPayError("支付取消：" + cpOrderId);
            }

            @Override
            public void onFailed(String cpOrderId, String msg, String trace) {
                notifyPayError("支付失败：" + msg + "-" + trace + "  订单号:" + cpOrderId);
            }

            @Override
            public void onSuccess(String sdkorderid, String tradeid, String extrasparams) {
                SdkLog.logInfo(TAG, "支付成功：SDK订单号:" + sdkorderid
                        + "CP订单号:" + tradeid + "额外参数:" + extrasparams);
                // The success message carries the channel order id, the trade id and the extra
                // parameters.
                notifySuccess("支付成功：SDK订单号:" + sdkorderid
                        + "CP订单号:" + tradeid + "额外参数:" + extrasparams);
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onFailed(String msg, String trace) {

            }

            @Override
            public void onSuccess() {
                // The listener is notified before System.exit(0) ends the process; after that call
                // nothing else runs.
                notifyExit();
                System.exit(0);
            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the context from AppUtils, not a parameter; the cast throws ClassCastException if
        // that context is not an Activity.
        Sdk.getInstance().onActivityResult(
                (Activity) AppUtils.getContext(), requestCode, resultCode, data);
    }

    public void onCreate(Context context) {
        // The context must be an Activity, or the cast throws.
        Sdk.getInstance().onCreate((Activity) context);
    }


    public void handleLogin(final Context context, final int loginType, final UserInfo userInfo) {
        final Activity activity = (Activity) context;
        // runOnUiThread runs the block at once if this is already the UI thread; otherwise it
        // queues the block on that thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 105: 实名认证功能
                if (Extend.getInstance().isFunctionSupported(105)) {

                    Extend.getInstance().callFunctionWithParamsCallBack(
                            activity, 105, new BaseCallBack() {

                                @Override
                                public void onSuccess(Object... vptArgs) {

                                    // When vptArgs is null or empty, nothing is saved and the
                                    // listener gets no result.
                                    if (vptArgs != null && vptArgs.length > 0) {
                                        JSONObject rstObj = (JSONObject) vptArgs[0];
                                        try {
                                            // getString, getInt and getBoolean throw JSONException
                                            // when a key is missing. So all five keys must be
                                            // present, or control jumps to the catch and the user
                                            // is not saved.
                                            String uid = rstObj.getString("uid");
                                            int age = rstObj.getInt("age");
                                            boolean realName = rstObj
                                                    .getBoolean("realName");
                                            boolean resumeGame = rstObj
                                                    .getBoolean("resumeGame");
                                            String other = rstObj.getString("other");

                                            // The uid, token and name saved here come from the
                                            // login UserInfo, not from the JSON result.
                                            saveUserInfo(userInfo.getUID(), userInfo.getToken(),
                                                    userInfo.getUserName(), realName, age);
                                            if (loginType == 1) {
                                                notifyLoginSuccess();
                                            } else {
                                                notifySwitchSuccess();
                                            }
                                        } catch (JSONException e) {
                                            // For a switch (loginType other than 1), a parse error
                                            // or a failed callback reports nothing to the
                                            // listener.
                                            if (loginType == 1) {
                                                notifyResult(66173009, "登录失败");
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(Object... vptNegInfo) {
                                    if (loginType == 1) {
                                        notifyResult(66173009, "登录失败");
                                    }
                                }
                            });

                } else {
                    // Without the 105 function, the user is saved as verified with age 20.
                    saveUserInfo(userInfo.getUID(), userInfo.getToken(),
                            userInfo.getUserName(), true, 20);
                    if (loginType == 1) {
                        notifyLoginSuccess();
                    } else {
                        notifySwitchSuccess();
                    }

                }
            }
        });

    }


    public void init(Context context, int appId, String appKey, int sdkId, NiuSuperSDKListener listener) {
        // listener and sdkId are static, so these assignments apply to every instance.
        NiuSuperSdkHelper.listener = listener;
        NiuSuperSdkHelper.sdkId = sdkId;
        this.registerNotifiers(context);
        // The channel app id and key passed to Sdk.init are read from the context through
        // AppUtils.
        String channelAppId = AppUtils.getChannelAppId(context);
        String channelAppKey = AppUtils.getChannelAppKey(context);
        Sdk.getInstance().init((Activity) context, channelAppId, channelAppKey);
    }


    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void pay2(final Context context, final NiuSuperPayParams params, final boolean checkOrder, final String tips) {
        // Posting to the main looper makes calls from any thread run on the UI thread. The post
        // always defers the work, even when the caller is already on that thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // Payment starts only when checkOrder is true and the order id is not empty;
                // otherwise the tips toast is shown and the listener gets no result.
                if (checkOrder && CommonUtils.isNotEmpty(params.getNiuOrderId())) {
                    doPay(context, params);
                } else {
                    AppUtils.showToast(tips);
                }
            }
        });
    }


    public void exitGame(final Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                // If the channel shows its own exit dialog, Sdk.exit hands off to it and the exit
                // notifier finishes the job; otherwise a local confirm dialog is built.
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit((Activity) context);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("是否退出游戏？");
                    builder.setPositiveButton("退出",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The local dialog finishes through WeltatraSuper and then
                                    // exits the process without calling notifyExit. The negative
                                    // button has a null listener, so it only dismisses the dialog.
                                    WeltatraSuper.getInstance().finish(context);
                                    System.exit(0);
                                }
                            });
                    builder.setNegativeButton("继续玩", null);
                    builder.show();
                }
            }
        });

    }


    private void doPay(final Context context, NiuSuperPayParams params) {
        // roleInfo is set only by setRoleData, so a payment before any role data shows the toast
        // below.
        if (roleInfo != null) {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(params.getNiuOrderId());
            orderInfo.setGoodsName(params.getCurrencyName());//设置商品或充值道具名称  必传
            // The count is goodCount × goodMultiple; for example 3 × 2 = 6.
            orderInfo.setCount(params.getGoodCount() * params.getGoodMultiple());//设置购买商品或者充值道具的数量  必传
            // The expression is evaluated left to right. For example, payAmount 600 and multiple 2
            // give 1*600 = 600, then /100 = 6, then *2 = 12.
            orderInfo.setAmount(1 * params.getPayAmount() / 100 * params.getGoodMultiple());//设置本次购买交易的总金额，
            orderInfo.setGoodsID(params.getGoodCode());//设置购买商品的商品id                        必传
            orderInfo.setGoodsDesc(params.getOrderDesc());//设置购买商品的商品描述
            orderInfo.setExtrasParams(params.getPayExpandData()); // 支付扩展参数
            Payment.getInstance().pay((Activity) context, orderInfo, roleInfo);
        } else {
            AppUtils.showToast("没有角色信息,支付失败");
        }
    }

    public void onPause2(Context context) {
        Sdk.getInstance().onPause((Activity) context);
    }


    public void onStart2(Context context) {
        Sdk.getInstance().onStart((Activity) context);
    }


    public void onStop2(Context context) {
        Sdk.getInstance().onStop((Activity) context);
    }

    public void onDestroy2(Context context) {
        Sdk.getInstance().onDestroy((Activity) context);
    }

    public void onBackPressed() {
    }


    public void onResume2(Context context) {
        Sdk.getInstance().onResume((Activity) context);
    }

    /**
     * Same as exitGame.
     */
    public void quit(final Context context) {
        exitGame(context);
    }

    public void onRestart2(Context context) {
        Sdk.getInstance().onRestart((Activity) context);
    }

    public void onNewIntent2(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onRelease(Context context) {

    }

    public boolean isBackIntercepted(Context context) {
        return false;
    }

    public void logout(final Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Logout goes to the channel only if WeltatraSuper reports a logged-in user; the
                // channel logout notifier then calls notifyLogout.
                if (WeltatraSuper.getInstance().isLogined()) {
                    User.getInstance().logout((Activity) context);
                } else {
                    AppUtils.showToast("未登录！");
                }
            }
        });

    }

    public void login(final Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                // An already logged-in user gets login success at once, without opening the
                // channel login.
                if (WeltatraSuper.getInstance().isLogined()) {
                    notifyLoginSuccess();
                } else {
                    User.getInstance().login((Activity) context);
                }
            }
        });
    }


    public void setRoleData(Context context, final NiuSuperUpLoadData uploadData) {
        // The server upload below reads these role values, so they must be set before it is posted.
        SdkSettings.getInstance().setRoleId(uploadData.getRoleId());
        // The level is turned into a string by appending "".
        SdkSettings.getInstance().setRoleName(uploadData.getRoleName());
        SdkSettings.getInstance().setRoleLevel(uploadData.getRoleLevel() + "");
        SdkSettings.getInstance().setServerId(uploadData.getServerID());
        SdkSettings.getInstance().setServerName(uploadData.getServerName());
        // The upload is posted, so it runs later on the main thread and reads SdkSettings at that
        // time.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                RequestHelper.uploadRoleInfo();
            }
        });
        // roleInfo is replaced on each call, so later payments use the most recent role data.
        roleInfo = new GameRoleInfo();
        roleInfo.setServerID(uploadData.getServerID());//设置区服ID
        roleInfo.setServerName(uploadData.getServerName());//设置区服名称
        roleInfo.setGameRoleName(uploadData.getRoleName());//设置角色名
        roleInfo.setGameRoleID(uploadData.getRoleId());//设置角色ID
        roleInfo.setGameBalance(uploadData.getRestCoinNum() + "");//设置游戏币数量
        roleInfo.setVipLevel(uploadData.getVipLevel() + "");//设置vip等级
        roleInfo.setGameUserLevel(uploadData.getRoleLevel() + "");//设置用户游戏等级
        roleInfo.setPartyName(uploadData.getGuildName());//设置公会名称
        roleInfo.setRoleCreateTime(uploadData.getRoleCTime());//设置角色创建时间
        roleInfo.setPartyId(uploadData.getGuildId());
        // Gender, profession id, profession name and friend list are fixed values, not taken from
        // uploadData.
        roleInfo.setGameRoleGender("男");//设置角色性别
        roleInfo.setGameRolePower(uploadData.getPower() + "");//设置角色战力
        roleInfo.setPartyRoleId(uploadData.getGuildId() + uploadData.getRoleId());//设置角色在公会Id
        roleInfo.setPartyRoleName(uploadData.getGuildName() + "-" + uploadData.getRoleName());//设置角色在公会的名称
        roleInfo.setProfessionId("1");//设置角色职业ID
        roleInfo.setProfession("无");//设置角色职业名称
        roleInfo.setFriendlist("无");//设置角色好友关系列表

        // Both posts use the same handler, so they run in order: the role upload goes first, then
        // the channel role report.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Upload type 4 passes true to setGameRoleInfo; every other type passes false.
                if (4 == uploadData.getUploadType()) {
                    //创建角色信息接口
                    User.getInstance().setGameRoleInfo((Activity) context, roleInfo, true);
                } else {
                    User.getInstance().setGameRoleInfo((Activity) context, roleInfo, false);
                }
            }
        });
        return;
    }

    public void setSdkFlags(Boolean enable) {
        // One flag turns logging and reporting on or off together.
        SdkSettings.getInstance().setLogEnabled(enable);
        SdkSettings.getInstance().setReportEnabled(enable);
    }


    public boolean isUserInfoValid() {
        // The user id must be neither null nor empty.
        return !CommonUtils.isNull(SdkSettings.getInstance().getUserId())
                && !CommonUtils.isEmpty(SdkSettings.getInstance().getUserId());
    }


    public void notifyError(String msg) {
        notifyResult(66173006, msg);
    }


    public void notifyExit() {
        notifyResult(66173010, AppUtils.getStringById(AppUtils.getStringResId("niu_super_toast_exit")));
    }

    public void notifySwitchSuccess() {
        notifyResult(66173000, AppUtils.getStringById(AppUtils.getStringResId("niu_super_toast_switch_success")));
    }

    public void notifyLoginSuccess() {
        notifyResult(66173000, AppUtils.getStringById(AppUtils.getStringResId("niu_super_toast_login_sucess")));
    }


    public void notifyPayError(String msg) {
        notifyResult(66173013, msg);
    }

    public void notifyBackToGame() {
        notifyResult(66173012, AppUtils.getStringById(AppUtils.getStringResId("niu_super_toast_gobackgame")));
    }


    public void notifySuccess(String msg) {
        notifyResult(66173003, msg);
    }

    public void notifyLogout() {
        // uploadLogoutInfo is called directly, before SdkSettings.restoreState, so it runs while
        // the logged-in state is still in place. Only then is the listener notified.
        RequestHelper.uploadLogoutInfo();
        SdkSettings.restoreState();
        notifyResult(66173001, AppUtils.getStringById(AppUtils.getStringResId("niu_super_toast_logout_success")));
    }

    /**
     * synchronized locks on the singleton instance.
     */
    public synchronized void notifyInitSuccess() {
        notifyResult(66173005, AppUtils.getStringById(AppUtils.getStringResId("niu_super_toast_init_success")));
    }


    /**
     * Stores the user id, token, nickname, real-name flag and age.
     */
    public void saveUserInfo(String userId, String token, String nickname, boolean realnameflag, int age) {
        // All five values are stored before the login upload is posted, so the upload runs after
        // every value is written.
        SdkSettings.getInstance().setUserId(userId);
        SdkSettings.getInstance().setToken(token);
        SdkSettings.getInstance().setNickname(nickname);
        SdkSettings.getInstance().setIdVerified(realnameflag);
        SdkSettings.getInstance().setAge(age);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                RequestHelper.uploadLoginInfo();
            }
        });
    }

    public void initData(Context context){
        // Delegates to RequestHelper.checkUpdate with the given context.
        RequestHelper.checkUpdate(context);
    }

    public void requestRealNameAuth(NiuSuperSDKAuthListener listener) {
        // Always reports failure code 1 to the listener passed in here, not to the static
        // listener.
        listener.onFailure(1, "渠道未提供实名认证接口");
    }

    private boolean flag = false;
}
