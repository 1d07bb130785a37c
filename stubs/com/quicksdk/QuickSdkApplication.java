/* Stand-in for QuickSDK (not to be had here): the host part the game3011 adapters and the SDK helper call. */
package com.quicksdk;

import android.app.Application;

import com.quicksdk.apiadapter.game3011.ActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class QuickSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().load(this);
        ActivityAdapter.getInstance().onApplicationInit(this);
    }
}
