/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.ui.data.db;

import com.ixtalor.sdk.open.XTSDKApi;
import com.ixtalor.sdk.open.data.Option;

public class OptionManager {
    private static final OptionManager INSTANCE = new OptionManager();

    public static OptionManager with() {
        return INSTANCE;
    }

    public Option getOption() {
        return XTSDKApi.with().getOption();
    }
}
