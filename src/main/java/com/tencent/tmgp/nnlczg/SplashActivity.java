/*
 * Splash screen held in sensor landscape; when the splash ends, it opens the game screen and
 * finishes itself, so Back does not return to it.
 */
package com.tencent.tmgp.nnlczg;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import weltatra.superniu.android.sdk.open.NiuSplashActivity;

/**
 * The app's entry: the splash, then the game screen.
 */
public class SplashActivity extends NiuSplashActivity {

    @Override
    public void onFinish() {
        startActivity(new Intent(this, DemoH5GameMainAct.class));
        finish();
    }

    @Override
    public int setScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
}
