/*
 * Facade the game calls for the SDK; many of its methods store the Context they receive in a
 * shared field and delegate to the ChannelHelper singleton. init registers the app with
 * ChannelManager and asks PrivacyManager to show its prompt; trueInit and ChannelHelper.initSdk
 * run only on agreement or when no prompt is shown. pay prints order details on the "nnsuper"
 * channel, stops when payment is disabled, and otherwise opens the voucher screen or requests an
 * order. The handler field receives the device ID callback and drives the repeating online-time
 * report that startFangcengmi starts.
 */
package weltatra.superniu.android.sdk.open;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.device.ChannelManager;
import weltatra.superniu.android.niusdklib.device.PrivacyManager;
import weltatra.superniu.android.niusdklib.dialog.WebDialog;
import weltatra.superniu.android.niusdklib.util.AppUtils;
import weltatra.superniu.android.niusdklib.util.CommonUtils;
import weltatra.superniu.android.niusdklib.util.OaidHelper;
import weltatra.superniu.android.niusdklib.util.RequestParams;
import weltatra.superniu.android.niusdklib.util.SdkLog;
import weltatra.superniu.android.niusdklib.util.PrefsHelper;
import weltatra.superniu.android.sdk.activity.NiuSuperVoucherActivity;
import weltatra.superniu.android.sdk.data.RequestHelper;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

/**
 * CP接口提供类
 */
public class WeltatraSuper {

    private static final String TAG = "WeltatraSuper";

    /**
     * 在线时长定时上报消息
     */
    private static final int refreshWhat = 6617301;

    private static WeltatraSuper instance;
    /**
     * Last Context passed to any method that takes one; the privacy callbacks in init and the
     * online-time report read it when they run, not when they are scheduled.
     */
    private Context context;
    /**
     * 1000 * 60 * 5 = 300000 ms, the gap between reports after the first one.
     */
    private int refreshInterval = 1000 * 60 * 5;

    /**
     * Created lazily; the handler field is built with the instance, so the first call fixes which
     * thread's Looper it uses.
     */
    public static WeltatraSuper getInstance() {
        if (instance == null) {
            instance = new WeltatraSuper();
        }
        return instance;
    }

    public void authentication(NiuSuperSDKAuthListener sdkListener) {
        ChannelHelper.getInstance().authentication(sdkListener);
    }

    public void doExitGame(Context context) {
        this.context = context;
        ChannelHelper.getInstance().doExitGame(context);
    }

    public void finish(Context context) {
        this.context = context;
        ChannelHelper.getInstance().finish(context);
    }

    /**
     * 获取网络请求头信息
     */
    public String getNetHeadInfo() {
        return RequestParams.getEncryptedUserAgent();
    }

    /**
     * 获取隐私政策地址
     */
    public String getPrivatePolicyUrl() {
        return PrivacyManager.getInstance().getPrivacyUrl();
    }

    public String getSdkVersion() {
        return "1.2020.04.12";
    }

    /**
     * 获取第三方sdk说明地址
     */
    public String getThirdSdkUrl() {
        return PrivacyManager.getInstance().getThirdSdkUrl();
    }

    /**
     * 获取用户协议地址
     */
    public String getUserAgreeUrl() {
        return PrivacyManager.getInstance().getAgreementUrl();
    }

    public void init(Context context, int appId, String appKey, int screen, NiuSuperSDKListener sdkListener) {
        this.context = context;

        // Registers appId and appKey before the privacy prompt, so this happens even if the user
        // declines.
        ChannelManager.getInstance().init(context, appId, appKey, "quick");
        PrivacyManager.getInstance().show(context, new PrivacyManager.PrivacyListener() {
            @Override
            public void agree() {
                // Uses the field, so the callback works with whatever Context was stored last when
                // the user answers.
                trueInit(WeltatraSuper.this.context);
                ChannelHelper.getInstance().initSdk(WeltatraSuper.this.context);
            }

            // Declining leaves trueInit and initSdk uncalled; the ChannelHelper.init call below
            // still runs.
            @Override
            public void notAgree() {

            }

            @Override
            public void notShow() {
                trueInit(WeltatraSuper.this.context);
                ChannelHelper.getInstance().initSdk(WeltatraSuper.this.context);
            }
        });
        // Runs as soon as show returns; whether it comes before or after trueInit depends on
        // whether PrivacyManager invokes the listener synchronously.
        ChannelHelper.getInstance().init(this.context, appId, appKey, screen, sdkListener);
    }

    /**
     * 设置调试模式
     */
    public void isDebug(Boolean debug) {
        ChannelHelper.getInstance().setDebug(debug);
    }

    public boolean isFromGameCenter(Context context) {
        this.context = context;
        return ChannelHelper.getInstance().isFromGameCenter(context);
    }

    public boolean isLogined() {
        return ChannelHelper.getInstance().isLogined();
    }

    /**
     * 登录
     */
    public void login(Context context) {
        this.context = context;
        ChannelHelper.getInstance().login(context);
    }

    /**
     * 退出登录
     */
    public void logout(Context context) {
        this.context = context;
        ChannelHelper.getInstance().logout(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed(Context context) {
        this.context = context;
        ChannelHelper.getInstance().onBackPressed(context);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ChannelHelper.getInstance().onConfigurationChanged(newConfig);
    }

    public void onCreate(Context context) {
        this.context = context;
        ChannelHelper.getInstance().onCreate(context);
    }

    public void onDestroy(Context context) {
        this.context = context;
        ChannelHelper.getInstance().onDestroy(context);
    }

    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    public void onNewIntent(Intent intent) {
        ChannelHelper.getInstance().onNewIntent(intent);
    }

    public void onPause(Context context) {
        this.context = context;
        ChannelHelper.getInstance().onPause(context);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onRestart(Context context) {
        this.context = context;
        ChannelHelper.getInstance().onRestart(context);
    }

    public void onResume(Context context) {
        this.context = context;
        ChannelHelper.getInstance().onResume(context);
    }

    public void onStart(Context context) {
        this.context = context;
        ChannelHelper.getInstance().onStart(context);
    }

    public void onStop(Context context) {
        this.context = context;
        ChannelHelper.getInstance().onStop(context);
    }

    public void onUserAgree(Boolean isAgree) {
        // Stores the consent choice in PrivacyManager without showing anything or starting
        // initialization.
        PrivacyManager.getInstance().setAgreed(isAgree);
    }

    /**
     * 支付
     *
     */
    public void pay(Context context, NiuSuperPayParams orderData) {
        this.context = context;
        // These locals feed only the text below; user, role and server values come from
        // SdkSettings, not from the params' setters.
        String gameName = orderData.getGameName();
        String userId = orderData.getUserId();
        String roleId = orderData.getRoleId();
        String roleName = orderData.getRoleName();
        int roleLevel = orderData.getRoleLevel();
        int restCoinNum = orderData.getRestCoinNum();
        String serverId = orderData.getServerId();
        String serverName = orderData.getServerName();
        String currencyName = orderData.getCurrencyName();
        String goodCode = orderData.getGoodCode();
        // Widened to double so the division keeps the fraction: 650 fen shows as 6.5元.
        double payAmount = orderData.getPayAmount();
        String content = "游戏名称：" + gameName + "\n"
                + "用户ID:" + userId + "\n"
                + "角色ID:" + roleId + "\n"
                + "角色名称:" + roleName + "\n"
                + "角色等级:" + roleLevel + "\n"
                + "角色剩余金币:" + restCoinNum + "\n"
                + "区服ID:" + serverId + "\n"
                + "区服名称:" + serverName + "\n"
                + "虚拟币名称:" + currencyName + "\n"
                + "牛牛商品代码:" + goodCode + "\n"
                + "充值金额单价:" + (payAmount * 1.0 / 100) + "元" + "\n"
                + "购买数量(单份):" + orderData.getGoodCount() + "\n"
                + "购买份数:" + orderData.getGoodMultiple() + " 份" + "\n"
                + "CP订单号:" + orderData.getPayCPOrder() + "\n"
                + "订单描述:" + orderData.getOrderDesc() + "\n"
                + "额外参数:" + orderData.getPayExpandData();

        // Only on the "nnsuper" channel is goodCode required and the details shown; getChannel
        // must not return null here. Other channels go straight to the enable check.
        if (SdkSettings.getInstance().getChannel().equals("nnsuper")) {
            if (CommonUtils.isNull(orderData.getGoodCode()) || CommonUtils.isEmpty(orderData.getGoodCode())) {
                // Returns before the payment switch is checked, so nothing is sent without a
                // goodCode.
                Toast.makeText(context, "牛牛商品ID不能为空！请传入正确的商品ID", Toast.LENGTH_LONG).show();
                return;

            } else {
                final Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                };
                // Re-shows the toast every 3 s, starting at once, so the long text stays up longer
                // than one LENGTH_LONG.
                timer.schedule(task, 0, 3000);
                // A second timer stops the toast, the repeating timer and itself.
                final Timer timer2 = new Timer();
                TimerTask task2 = new TimerTask() {
                    @Override
                    public void run() {
                        toast.cancel();
                        timer.cancel();
                        timer2.cancel();
                    }
                };
                // Fires at 10 s, so the toast is shown at 0, 3, 6 and 9 s; cancelling both Timers
                // stops their threads.
                timer2.schedule(task2, 10000);
            }
        }

        // Payment is gated on isPayEnabled; when it is false, nothing is sent.
        if (!SdkSettings.getInstance().isPayEnabled()) {
            AppUtils.showToast("支付未开启，快快联系客服~~");
            return;
        }

        // Both branches first store payExpandData as the order ID in SdkSettings; with vouchers
        // enabled the whole params object goes to the voucher screen, otherwise RequestHelper
        // requests the order directly.
        if (SdkSettings.getInstance().isVoucherEnabled()) {
            SdkSettings.getInstance().setOrderId(orderData.getPayExpandData());
            startVoucherActivity(context, orderData.getGoodCode(), orderData.getPayCPOrder(), orderData);
            return;
        } else {
            SdkSettings.getInstance().setOrderId(orderData.getPayExpandData());
            RequestHelper.requestPayOrder(context, orderData);
            return;
        }
    }

    public void reportAction(NiuSuperActionType actionType) {

    }

    public void reportInit(Context context, int key, String appId) {

    }

    /**
     * 获取渠道数据
     */
    public void requestData(Context context, int appId, String appKey, int screen, NiuSuperSDKListener listener) {

        // Same ChannelHelper.init as init, but with no privacy prompt, ChannelManager registration
        // or OAID request.
        this.context = context;
        ChannelHelper.getInstance().init(context, appId, appKey, screen, listener);

        String packageName = context.getApplicationContext().getPackageName();
        // Set before the posted uploads, which run later on the main thread, so the name is
        // already in place when they start.
        SdkSettings.getInstance().setPrefsName(packageName);

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RequestHelper.uploadDeviceInfo();
                RequestHelper.requestVoucher();
            }
        });
    }

    public void setSDKListener(NiuSuperSDKListener listener) {
        ChannelHelper.getInstance().setSDKListener(listener);
    }

    /**
     * 显示隐私政策
     */
    public void showPrivatePolicy() {
        // Posted to the main thread so the dialog is built there whatever thread calls this; it
        // uses AppUtils.getContext, not the stored field, and shows nothing when that is null.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = AppUtils.getContext();
                if (context != null) {
                    new WebDialog(context, "隐私政策", getPrivatePolicyUrl()).show();
                }
            }
        });
    }

    /**
     * 显示第三方sdk说明
     */
    public void showThirdSdk() {
        // Same pattern as showPrivatePolicy, with the third-party SDK URL.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = AppUtils.getContext();
                if (context != null) {
                    new WebDialog(context, "第三方SDK说明", getThirdSdkUrl()).show();
                }
            }
        });
    }

    /**
     * 显示用户协议
     */
    public void showUserAgree() {
        // Same pattern, with the user agreement URL.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = AppUtils.getContext();
                if (context != null) {
                    new WebDialog(context, "用户协议", getUserAgreeUrl()).show();
                }
            }
        });
    }

    /**
     * 30s后开始定时上报在线时长
     */
    public void startFangcengmi() {
        // Removing a pending tick first keeps repeated calls from stacking timers; the first
        // report comes 30 s later, then every refreshInterval while logged in.
        handler.removeMessages(refreshWhat);
        handler.sendEmptyMessageDelayed(refreshWhat, 30000);
    }

    /**
     * 角色信息上传
     */
    public void submitExtendData(Context context, NiuSuperUpLoadData pushData) {
        this.context = context;
        // Only logs; a role ID of "0" or "" is still submitted below, and a null role ID throws
        // here.
        if (pushData.getRoleId().equals("0") || pushData.getRoleId().isEmpty()) {
            SdkLog.logError("submitExtendData", "角色ID不符合，不进行报道参数");
        }

        // Refreshes voucher data on the main thread each time role data is submitted.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RequestHelper.requestVoucher();
            }
        });

        String channel = SdkSettings.getInstance().getChannel();
        if (channel.equals("nnsuper")) {
            // Built from the getters, so getPartyName may write "无帮派" into pushData as a side
            // effect.
            String content = "采集类型：" + pushData.getUploadType() + "\n"
                    + "用户ID:" + pushData.getUserID() + "\n"
                    + "角色ID:" + pushData.getRoleId() + "\n"
                    + "角色名称:" + pushData.getRoleName() + "\n"
                    + "角色等级:" + pushData.getRoleLevel() + "\n"
                    + "角色创建时间:" + pushData.getRoleCTime() + "\n"
                    + "角色等级变化时间:" + pushData.getRoleLevelMTime() + "\n"
                    + "角色战力值:" + pushData.getPower() + "\n"
                    + "区服ID:" + pushData.getServerID() + "\n"
                    + "区服名称:" + pushData.getServerName() + "\n"
                    + "公会社团:" + pushData.getPartyName() + "\n"
                    + "公会ID:" + pushData.getGuildId() + "\n"
                    + "公会名称:" + pushData.getGuildName() + "\n"
                    + "公会等级:" + pushData.getGuildLevel() + "\n"
                    + "公会会长ID:" + pushData.getGuildLeader() + "\n";

            final Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    toast.show();
                }
            };
            timer.schedule(task, 0, 3000);
            final Timer timer2 = new Timer();
            TimerTask task2 = new TimerTask() {
                @Override
                public void run() {
                    toast.cancel();
                    timer.cancel();
                    timer2.cancel();
                }
            };
            // Stops after 5 s, so the toast is shown at 0 and 3 s.
            timer2.schedule(task2, 5000);
        }

        // Runs on every channel and regardless of the role ID check.
        ChannelHelper.getInstance().submitExtendData(context, pushData);

    }

    private void startVoucherActivity(Context context, String goodId, String orderId, NiuSuperPayParams payParams) {
        // The activity gets the whole params object under "VOUCHER_ORDER_DATA" and must read that
        // key; with no FLAG_ACTIVITY_NEW_TASK set, context is expected to be an Activity.
        Intent intent = new Intent(context, NiuSuperVoucherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("VOUCHER_ORDER_DATA", payParams);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 处理设备ID回调与在线时长定时上报
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    SdkLog.logError("getDeviceIds", (String) msg.obj);
                    // Stores the ID under "NNGAME_MIIT_MDID" before uploading again, so the second
                    // upload happens after the ID is saved.
                    PrefsHelper.getInstance().putString("NNGAME_MIIT_MDID", (String) msg.obj);
                    RequestHelper.uploadDeviceInfo();
                    break;
                // A tick while logged out is not rescheduled, so reporting stops until
                // startFangcengmi runs again.
                case refreshWhat:
                    // 已登录时上报在线时长，并按间隔继续定时
                    if (WeltatraSuper.getInstance().isLogined()) {
                        // Reads the context field, the last Context stored by any call.
                        RequestHelper.reportGameTime(context);
                        handler.removeMessages(refreshWhat);
                        handler.sendEmptyMessageDelayed(refreshWhat, refreshInterval);
                    }
                    break;
            }
        }
    };

    /**
     * 真实初始化SDK
     */
    public void trueInit(final Context context) {
        // The OAID request runs only on API 28 and above; below that message 1000 never arrives
        // and only the upload below runs.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                new OaidHelper(new OaidHelper.OaidCallback() {
                    @Override
                    public void onIdsValid(String mdid) {
                        // Sent through handler so the ID is stored and uploaded on the handler's
                        // thread, whichever thread calls back.
                        Message message = new Message();
                        message.what = 1000;
                        message.obj = mdid;
                        handler.sendMessage(message);
                    }
                }).requestOaid(context);
            } catch (Exception e) {
                // Catching here lets a failed OAID request fall through to the upload below.
                SdkLog.logError("getDeviceIds", e.toString());
            }
        }
        // These run without waiting for the OAID; if the ID arrives later, message 1000 uploads
        // again.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RequestHelper.uploadDeviceInfo();
                RequestHelper.requestVoucher();
            }
        });
    }

}
