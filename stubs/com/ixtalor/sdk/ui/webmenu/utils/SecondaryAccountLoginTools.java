/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.ui.webmenu.utils;

import android.app.Activity;

import com.ixtalor.sdk.open.XTSDKApi;

/** Signs in to a secondary account; the result goes to the second-account callback. */
public class SecondaryAccountLoginTools {
    private static final SecondaryAccountLoginTools INSTANCE = new SecondaryAccountLoginTools();

    public static SecondaryAccountLoginTools getInstance() {
        return INSTANCE;
    }

    public void switchSecondaryAccount(String uid, Activity activity) {
        XTSDKApi.with().switchSecondaryAccount(uid);
    }
}
