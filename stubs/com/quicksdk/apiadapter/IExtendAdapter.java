/* Stand-in for QuickSDK (not to be had here): the host part the game3011 adapters and the SDK helper call. */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    String callFunction(Activity activity, int functionType);

    boolean isFunctionSupported(int functionType);

    void callFunctionWithParams(Activity activity, int functionType, Object... params);

    void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack, Object... params);
}
