/*
 * Bare splash subclass whose background colour is 0 and which does nothing when the splash stops.
 */
package com.obtadex.activity;

import com.quicksdk.QuickSdkSplashActivity;

public class testAct extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public void onSplashStop() {

    }
}
