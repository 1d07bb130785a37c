/* Stand-in for QuickSDK (not to be had here): the host part the game3011 adapters and the SDK helper call. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.game3011.ActivityAdapter;
import com.quicksdk.apiadapter.game3011.SdkAdapter;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /**
     * productCode and productKey are ignored in this stub, unlike QuickSDK, whose init uses them
     * to identify the game's product.
     */
    public void init(Activity activity, String productCode, String productKey) {
        SdkAdapter.getInstance().init(activity);
    }

    public void exit(Activity activity) {
        SdkAdapter.getInstance().exit(activity);
    }

    public void onCreate(Activity activity) { ActivityAdapter.getInstance().onCreate(activity); }
    public void onStart(Activity activity) { ActivityAdapter.getInstance().onStart(activity); }
    public void onResume(Activity activity) { ActivityAdapter.getInstance().onResume(activity); }
    public void onPause(Activity activity) { ActivityAdapter.getInstance().onPause(activity); }
    public void onStop(Activity activity) { ActivityAdapter.getInstance().onStop(activity); }
    public void onRestart(Activity activity) { ActivityAdapter.getInstance().onRestart(activity); }
    public void onDestroy(Activity activity) { ActivityAdapter.getInstance().onDestroy(activity); }
    public void onNewIntent(Intent intent) { ActivityAdapter.getInstance().onNewIntent(intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityAdapter.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
