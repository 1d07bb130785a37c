/*
 * Singleton that turns a QuickSDK order into a channel recharge request and reports the outcome
 * through QuickSDK's pay notifier. pay stores the order and the QuickSDK order id in fields, and
 * the recharge result then calls paySuccessed or payFailed, which read those fields. A later pay
 * call therefore changes what an earlier pending result reports. Each report is skipped when no
 * notifier is set.
 */
package com.quicksdk.apiadapter.game3011;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.ixtalor.sdk.open.XTSDKApi;
import com.ixtalor.sdk.open.api.OnRechargeResultCallbacks;
import com.ixtalor.sdk.open.data.OrderBody;

/**
 * 对接渠道支付
 */
public class PayAdapter implements IPayAdapter {
    /**
     * Copied from ActivityAdapter.tag when the singleton is built.
     */
    private String tag = ActivityAdapter.tag;
    private boolean atPay;
    private OrderInfo orderInfo;
    private String orderID;

    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    public boolean isAtPay() {
        return atPay;
    }

    public void setAtPay(boolean atPay) {
        this.atPay = atPay;
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    @Override
    public void pay(final Activity activity, final String orderID, String channelOrderID, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(tag, "pay");
        // A null order is reported at once through the String overload, which falls back to an
        // empty cp order id when no order has been stored.
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        this.orderID = orderID; //QuickSDK 的 订单号
        this.orderInfo = orderInfo;
        try {
            CheckGameRoleInfo.setGameRoleInfo(roleInfo);

            //支付相关参数
            final OrderBody order = new OrderBody();
            order.setProductName(orderInfo.getGoodsName()); //商品名称
            order.setProductDesc(orderInfo.getGoodsDesc()); //商品描述
            order.setProductPrice(orderInfo.getAmount()); //商品售价
            order.setGameServerId(CheckGameRoleInfo.getServerID()); //当前区服ID
            order.setGameServerName(CheckGameRoleInfo.getServerName()); //当前区服名称
            // getOrderId reads the fields set just above, so it prefers the QuickSDK order id and
            // falls back to the game's cp order id when that one is empty.
            order.setCpNumber(this.getOrderId()); //Cp方订单号

            // Role id and name come from the logged-in user's uid and name, not from roleInfo; if
            // the user is null, this throws and ends in the catch below.
            order.setRoleId(UserAdapter.getInstance().getUserInfo(activity).getUID());

            order.setRoleName(UserAdapter.getInstance().getUserInfo(activity).getUserName());

            XTSDKApi.with().recharge(order, new OnRechargeResultCallbacks() {
                @Override
                public void onResult(int i) {
                    // Only result 1 is treated as success; any other code becomes the failure
                    // message text, so 0 becomes "0".
                    if (i == 1) {
                        PayAdapter.this.paySuccessed();
                    } else {
                        PayAdapter.this.payFailed("" + i);
                    }
                }
            });
        } catch (Exception ex) {
            // Errors while building or sending the request go to ExCollector and then to the
            // notifier through the Throwable overload.
            atPay = false;
            ExCollector.reportError(ex, ExNode.PAY);
            payFailed(ex);
        }
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {

    }

    @Override
    public String getPayParams() {
        return null;
    }

    /**
     * 获取商品描述
     */
    public String getGoodsDes() {
        // A count of 1 leaves just the name; any other count is put in front, so count 3 with name
        // "Gem" gives "3Gem".
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
    }

    /**
     * 获取订单号
     */
    public String getOrderId() {
        return TextUtils.isEmpty(this.orderID) ? orderInfo.getCpOrderID() : this.orderID;
    }

    /**
     * 回调Url
     */
    public String getCallbackURL() {
        String url = "http://callback.sdk.quicksdk.net/callback/" + AppConfig.getInstance().getChannelType() + "/" + AppConfig.getInstance().getProductCode();
        return AppConfig.getInstance().getConfigValue("callbackUrl");
    }


    /**
     * 支付成功回调接口
     */
    public void paySuccessed() {
        Log.d(tag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onSuccess(this.orderID, this.orderInfo.getCpOrderID(), this.orderInfo.getExtrasParams());
        }
    }

    /**
     * 支付失败回调接口
     */
    public void payFailed(Throwable ex) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(ex);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Unlike the String overload, this reads orderInfo without a null check, so it expects
            // an order to be stored already.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), ex.getMessage(), "");
        }
    }

    public void payFailed(String content) {
        Log.e(tag, "pay failed: " + content);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // 订单信息为空时也要通知失败
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), content == null ? "" : content, "");
        }
    }

    /**
     * 支付取消回调接口
     */
    public void payCanceled() {
        Log.d(tag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Also expects a stored order, because orderInfo is read here without a null check.
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
        }
    }
}
