/*
 * Game screen that gives the shell in BaseSdkAct3 what it needs: the game URL, app id, key, screen
 * setting and auto-login flag come from app resources, and the web view, progress bar and login
 * button come from the activity_game layout. onCreate sets the layout before anything looks up
 * those views, connects the login button to doLogin, and then calls init.
 */
package com.tencent.tmgp.nnlczg;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import weltatra.superniu.web.BaseSdkAct3;
import weltatra.superniu.web.X5WebView;
import weltatra.superniu.web.bean.AppInfoBean;

/**
 * The game screen: the H5 game in the shell, with the game's settings from the app's resources.
 */
public class DemoH5GameMainAct extends BaseSdkAct3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have ended the activity; returning here skips the layout
        // and init for it.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_game);
        getLoginView().setOnClickListener(v -> doLogin());
        init();
    }

    @Override
    protected String getGameUrl() {
        return getString(R.string.game_url);
    }

    @Override
    protected View getLoginView() {
        return findViewById(R.id.game_login);
    }

    @Override
    protected AppInfoBean getAppInfo() {
        return new AppInfoBean(getResources().getInteger(R.integer.game_app_id), getString(R.string.game_app_key),
                getResources().getInteger(R.integer.game_screen), getResources().getBoolean(R.bool.game_auto_login));
    }

    @Override
    protected X5WebView getWebView() {
        return findViewById(R.id.game_web);
    }

    @Override
    protected ProgressBar getProgressBar() {
        return findViewById(R.id.game_progress);
    }
}
