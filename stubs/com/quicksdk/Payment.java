/* Stand-in for QuickSDK (not to be had here): the host part the game3011 adapters and the SDK helper call. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.game3011.PayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** The host makes its own order id for each payment, then hands the order to the channel. */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String orderId = UUID.randomUUID().toString().replace("-", "");
        PayAdapter.getInstance().pay(activity, orderId, "", orderInfo, roleInfo);
    }
}
