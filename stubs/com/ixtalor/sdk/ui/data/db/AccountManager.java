/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.ui.data.db;

import com.ixtalor.sdk.core.callback.Callback;
import com.ixtalor.sdk.open.XTSDKApi;
import com.ixtalor.sdk.ui.auth.AuthType;
import com.ixtalor.sdk.ui.data.model.Account;
import com.ixtalor.sdk.ui.data.model.SecondaryAccountLoginResult;

/** The signed-in account, as the service keeps it. */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private Account saved;

    public static AccountManager with() {
        return INSTANCE;
    }

    public Account getAccount() {
        XTSDKApi api = XTSDKApi.with();
        if (saved == null || saved.getId() != Integer.parseInt(api.getUid())) {
            saved = new Account(Integer.parseInt(api.getUid()), api.getNickname());
        }
        return saved;
    }

    public SecondaryAccountLoginResult getSecondaryAccount() {
        XTSDKApi api = XTSDKApi.with();
        return new SecondaryAccountLoginResult(api.getUid(), api.getNickname(), api.getToken());
    }

    public void save(Account account, String username, AuthType type, Callback.Callable<Boolean> done) {
        saved = account;
        done.call(true);
    }
}
