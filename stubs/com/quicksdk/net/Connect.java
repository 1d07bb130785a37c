/* Stand-in for QuickSDK (not to be had here): the host part the game3011 adapters and the SDK helper call. */
package com.quicksdk.net;

import android.app.Activity;

import com.ixtalor.sdk.open.XTSDKApi;
import com.quicksdk.apiadapter.game3011.ExtendAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

/**
 * The QuickSDK server's token check: the channel user's token must be the one the channel issued for that uid.
 * The answer carries the user's real-name state ("1" when verified) and age (in extra).
 */
public class Connect {
    private static final Connect INSTANCE = new Connect();

    public static Connect getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        XTSDKApi channel = XTSDKApi.with();
        if (userInfo == null || !channel.isTokenValid(userInfo.getUID(), userInfo.getToken())) {
            notifier.onFailed("-1", "token check failed");
            return;
        }
        UserInfo checked = new UserInfo();
        checked.setUID(userInfo.getUID());
        checked.setUserName(userInfo.getUserName());
        checked.setToken(userInfo.getToken());
        String idCard = channel.getIdCard();
        int age = idCard.length() < 14 ? 0 : ExtendAdapter.getInstance().getAgeFromIdCard(idCard);
        checked.setRealName(age > 0 ? "1" : "0");
        checked.setExtra(String.valueOf(age));
        checked.setAge(age >= 18 ? "18" : "0");
        notifier.onSuccess(checked);
    }
}
