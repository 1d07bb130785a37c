/* Stand-in for QuickSDK (not to be had here): the host part the game3011 adapters and the SDK helper call. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.game3011.ExtendAdapter;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public boolean isFunctionSupported(int functionType) {
        return ExtendAdapter.getInstance().isFunctionSupported(functionType);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack, Object... params) {
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(activity, functionType, callBack, params);
    }

    /** Host plug-in hook: no plug-ins are installed here. */
    public void callPlugin(Activity activity, int pluginId, Object... params) {
        Log.i("QuickSDK", "callPlugin " + pluginId);
    }
}
