/* Stand-in for QuickSDK (not to be had here): the host part the game3011 adapters and the SDK helper call. */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
