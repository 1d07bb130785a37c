/*
 * Application subclass for the channel that adds nothing beyond the platform's default startup.
 */
package com.quicksdk.apiadapter.game3011;

import android.app.Application;

/**
 * 渠道application初始化
 */
public class ChannelApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

    }
}
