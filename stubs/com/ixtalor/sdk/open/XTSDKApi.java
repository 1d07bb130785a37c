/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixtalor.sdk.open.api.OnAntiAddictionCallbacks;
import com.ixtalor.sdk.open.api.OnAuthCallbacks;
import com.ixtalor.sdk.open.api.OnExitGameCallbacks;
import com.ixtalor.sdk.open.api.OnInitCallbacks;
import com.ixtalor.sdk.open.api.OnLogoutCallbacks;
import com.ixtalor.sdk.open.api.OnRealNameAuthCallbacks;
import com.ixtalor.sdk.open.api.OnRechargeResultCallbacks;
import com.ixtalor.sdk.open.api.OnSecondAccountSwitchCallbacks;
import com.ixtalor.sdk.open.api.OnUserPlayerCharactersCallbacks;
import com.ixtalor.sdk.open.data.AuthResult;
import com.ixtalor.sdk.open.data.OrderBody;
import com.ixtalor.sdk.open.data.Option;
import com.ixtalor.sdk.open.data.RoleBody;
import com.ixtalor.sdk.ui.webmenu.WebViewMenuFragment;
import com.ixtalor.sdk.ui.webmenu.js.MenuWebChromeClient;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.UUID;

/**
 * The channel account comes from the app's asset xtsdk_config.properties (uid, nickname, id_card, menu_url). Recharge
 * answers unpaid. The callbacks the adapters register are kept, so that they can be fired as the service would.
 * The float window is a plain button on the game screen; a tap opens the channel menu on menu_url.
 */
public class XTSDKApi {
    private static final String TAG = "XTSDKApi";
    private static final XTSDKApi INSTANCE = new XTSDKApi();
    /** What recharge answers; 1 would be paid. */
    private static int rechargeResult = 0;

    private final Properties settings = new Properties();
    private Activity activity;
    private Option option;
    private String loggedInUid;
    private String token;
    private boolean afterSwitchAutoLogin;
    private Button floatButton;
    private WebViewMenuFragment menu;
    private OnLogoutCallbacks logoutCallbacks;
    private OnSecondAccountSwitchCallbacks secondAccountSwitchCallbacks;
    private OnAntiAddictionCallbacks antiAddictionCallbacks;
    private OnRealNameAuthCallbacks realNameAuthCallbacks;
    private OnExitGameCallbacks exitGameCallbacks;

    public static XTSDKApi with() {
        return INSTANCE;
    }

    public static boolean isDebug() {
        return INSTANCE.option != null && INSTANCE.option.isDebug();
    }

    public void register(Activity activity, Option option, OnInitCallbacks callbacks) {
        this.activity = activity;
        this.option = option;
        floatButton = null;
        settings.clear();
        try (InputStream in = activity.getAssets().open("xtsdk_config.properties")) {
            settings.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            callbacks.onInitFailure("no xtsdk_config.properties: " + e.getMessage());
            return;
        }
        callbacks.onInitSuccess();
    }

    public void setAfterSwitchAccountAutoLogin(boolean autoLogin) { afterSwitchAutoLogin = autoLogin; }
    public void setOnLogoutCallbacks(OnLogoutCallbacks c) { logoutCallbacks = c; }
    public void setOnSecondAccountSwitchCallbacks(OnSecondAccountSwitchCallbacks c) { secondAccountSwitchCallbacks = c; }
    public void setOnAntiAddictionCallbacks(OnAntiAddictionCallbacks c) { antiAddictionCallbacks = c; }
    public void setOnRealNameAuthCallbacks(OnRealNameAuthCallbacks c) { realNameAuthCallbacks = c; }
    public void setOnExitGameCallbacks(OnExitGameCallbacks c) { exitGameCallbacks = c; }

    public OnSecondAccountSwitchCallbacks getSecondAccountSwitchCallbacks() { return secondAccountSwitchCallbacks; }
    public OnAntiAddictionCallbacks getAntiAddictionCallbacks() { return antiAddictionCallbacks; }
    public OnRealNameAuthCallbacks getRealNameAuthCallbacks() { return realNameAuthCallbacks; }

    /** Signs in the account of the settings with a new token. */
    public void login(OnAuthCallbacks callbacks) {
        String uid = settings.getProperty("uid");
        if (uid == null || uid.isEmpty()) {
            callbacks.onAuthFailure("no account");
            return;
        }
        loggedInUid = uid;
        token = UUID.randomUUID().toString();
        String idCard = settings.getProperty("id_card", "");
        callbacks.onAuthSuccess(new AuthResult(1, uid, token, settings.getProperty("nickname", uid), idCard,
                idCard.isEmpty() ? "" : settings.getProperty("real_name", "")));
    }

    public boolean isTokenValid(String uid, String token) {
        return uid != null && uid.equals(loggedInUid) && token != null && token.equals(this.token);
    }

    public String getIdCard() {
        return settings.getProperty("id_card", "");
    }

    public void logout() {
        loggedInUid = null;
        token = null;
        if (logoutCallbacks != null) {
            logoutCallbacks.onCallback(1);
        }
    }

    public void setUserPlayerCharacters(RoleBody role, OnUserPlayerCharactersCallbacks callbacks) {
        if (loggedInUid == null) {
            callbacks.onFailure("not logged in");
        } else {
            Log.i(TAG, "role " + role.getRoleId() + " " + role.getRoleName() + " level " + role.getRoleLevel());
            callbacks.onSuccess();
        }
    }

    public void recharge(OrderBody order, OnRechargeResultCallbacks callbacks) {
        Log.i(TAG, "recharge " + order.getCpNumber() + " " + order.getProductPrice());
        callbacks.onResult(rechargeResult);
    }

    public void showExitGameAlertDialog() {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (exitGameCallbacks != null) {
                            exitGameCallbacks.onExit();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void exit() {
        Log.i(TAG, "exit");
    }

    public void showFloatWindow(boolean show) {
        if (show && floatButton == null) {
            floatButton = new Button(activity);
            floatButton.setText("菜单");
            floatButton.setBackgroundResource(activity.getResources().getIdentifier("xt_icon_sdk_logo", "drawable", activity.getPackageName()));
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(true);
                }
            });
            activity.addContentView(floatButton, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        if (floatButton != null) {
            floatButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isFloatWindowShown() {
        return floatButton != null && floatButton.getVisibility() == View.VISIBLE;
    }

    public void showMenu(boolean show) {
        if (show) {
            menu = new WebViewMenuFragment(settings.getProperty("menu_url"));
            menu.show(activity.getFragmentManager(), "xt_menu");
        } else if (menu != null) {
            menu.dismissAllowingStateLoss();
            menu = null;
        }
    }

    public Option getOption() {
        return option;
    }

    public String getUid() {
        return loggedInUid;
    }

    public String getNickname() {
        return settings.getProperty("nickname", loggedInUid);
    }

    public String getToken() {
        return token;
    }

    public boolean isAppInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Signs in the secondary account with a new token and tells the second-account callback. */
    public void switchSecondaryAccount(String uid) {
        loggedInUid = uid;
        token = UUID.randomUUID().toString();
        if (secondAccountSwitchCallbacks != null) {
            secondAccountSwitchCallbacks.onResult(new AuthResult(1, uid, token, getNickname(), "", ""));
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MenuWebChromeClient.onActivityResult(activity, requestCode, resultCode, data);
    }
}
