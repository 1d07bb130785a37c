/*
 * Bridge object whose @JavascriptInterface methods can be called by scripts in the menu WebView,
 * letting the page read account, game and SDK data, change stored settings and start SDK actions.
 * Reads come from AccountManager, OptionManager and PreferencesHelper. Actions are passed on to
 * XTSDKApi, PayTools, PictureTools, SecondaryAccountLoginTools and helper classes loaded by
 * reflection, using the fragment, activity and WebView supplied at construction. WebView runs
 * these calls on a background thread, so work that touches the UI is posted with
 * activity.runOnUiThread. Several methods report failure to the page by returning false instead of
 * throwing.
 */
package com.ixtalor.sdk.ui.webmenu.js;

import android.app.Activity;
import android.app.Fragment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixtalor.sdk.BuildConfig;
import com.ixtalor.sdk.core.callback.Callback;
import com.ixtalor.sdk.core.util.LogHelper;
import com.ixtalor.sdk.core.util.PreferencesHelper;
import com.ixtalor.sdk.core.util.TextHelper;
import com.ixtalor.sdk.core.util.ToastHelper;
import com.ixtalor.sdk.open.XTSDKApi;
import com.ixtalor.sdk.open.data.Option;
import com.ixtalor.sdk.ui.auth.AuthType;
import com.ixtalor.sdk.ui.auth.TokenExceedAlertDialog;
import com.ixtalor.sdk.ui.data.api.Constant;
import com.ixtalor.sdk.ui.data.db.AccountManager;
import com.ixtalor.sdk.ui.data.db.OptionManager;
import com.ixtalor.sdk.ui.data.model.Account;
import com.ixtalor.sdk.ui.data.model.SecondaryAccountLoginResult;
import com.ixtalor.sdk.ui.webmenu.utils.PayTools;
import com.ixtalor.sdk.ui.webmenu.utils.PictureTools;
import com.ixtalor.sdk.ui.webmenu.utils.SecondaryAccountLoginTools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuJavascript {

    public static final String PAY_SUCCESS = "pay_success";
    public static final String UPDATE_IMAGE_SUCCESS = "update_image_success";
    private Activity activity;
    private Fragment fragment;
    private WebView webView;

    public MenuJavascript(Fragment fragment, Activity activity, WebView webView) {
        this.fragment = fragment;
        this.activity = activity;
        this.webView = webView;
    }

    //getUserInfo   获取用户信息    返回用户              N
    @JavascriptInterface
    public String getUserInfo() {
        // Serializes every declared field of the secondary-account object by reflection, with the
        // field name as key. Because org.json's put with a null value removes the key, null fields
        // are missing from the result. The return inside finally discards any exception from the
        // loop, including IllegalAccessException from f.get, so the page receives whatever fields
        // were collected before it.
        JSONObject jsonObject = new JSONObject();
        SecondaryAccountLoginResult bean = AccountManager.with().getSecondaryAccount();
        Field[] declaredFields = bean.getClass().getDeclaredFields();
        try {
            for (Field f : declaredFields) {
                f.setAccessible(true);
                jsonObject.put(f.getName(), f.get(bean));
            }
        } catch (JSONException e) {
            LogHelper.d("json转换出错:" + e.getMessage());
        } finally {
            String str = jsonObject.toString();
            LogHelper.d("返回的用户信息：" + str);
            return str;
        }
    }

    //getGameInfo   获取游戏信息     返回游戏                N
    @JavascriptInterface
    public String getGameInfo() {
        // Same reflective dump as getUserInfo, applied to the stored Option object.
        JSONObject jsonObject = new JSONObject();
        Option option = OptionManager.with().getOption();
        Field[] declaredFields = option.getClass().getDeclaredFields();
        try {
            for (Field f : declaredFields) {
                f.setAccessible(true);
                jsonObject.put(f.getName(), f.get(option));
            }
        } catch (JSONException e) {
            LogHelper.d("json转换出错:" + e.getMessage());
        } finally {
            String str = jsonObject.toString();
            LogHelper.d("返回的游戏信息：" + str);
            return str;
        }
    }

    //setAutoLogin  设置是否自动登录    true为自动登录,false不自动登录   N

    @JavascriptInterface
    public boolean setAutoLogin(boolean isCheck) {
        // The flag is stored under the current account's numeric id, so each account keeps its own
        // setting. Example: id 42 writes key "42". Any exception becomes false.
        try {
            int uid = AccountManager.with().getAccount().getId();
            PreferencesHelper.getDefault().put(String.valueOf(uid), isCheck);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //getAutoLogin  获取是否自动登录      true为自动登录,false不自动登录             N
    @JavascriptInterface
    public boolean getAutoLogin() {
        // Defaults to true when nothing is stored for this id and writes the value back, so the
        // key exists afterwards. No exception is caught here.
        int uid = AccountManager.with().getAccount().getId();
        boolean autoLogin = PreferencesHelper.getDefault().getBoolean(String.valueOf(uid), true);
        setAutoLogin(autoLogin);
        return autoLogin;
    }

    //setFloatSwitch 设置浮标开关    true显示,false隐藏                   N
    @JavascriptInterface
    public boolean setFloatSwitch(final boolean isCheck) {
        try {
            LogHelper.d("悬浮球设置：" + isCheck);
            // The preference is written inside the posted runnable, so true is returned before the
            // change is applied, and exceptions raised in the runnable do not reach this catch.
            // Turning the switch off also hides the menu.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isCheck) {
                        XTSDKApi.with().showFloatWindow(true);
                        PreferencesHelper.getDefault().put("xian_tu_float_window_action", true);
                    } else {
                        PreferencesHelper.getDefault().put("xian_tu_float_window_action", false);
                        XTSDKApi.with().showFloatWindow(false);
                        XTSDKApi.with().showMenu(false);
                    }
                }
            });

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //getFloatSwitch 获取浮标开关    true显示,false隐藏                   N
    @JavascriptInterface
    public boolean getFloatSwitch() {
        // Defaults to false until the page has set the switch.
        return PreferencesHelper.getDefault().getBoolean("xian_tu_float_window_action", false);
    }

    //getVersion    获取版本号         SDK版本号                         N
    @JavascriptInterface
    public String getVersion() {
        return BuildConfig.SDK_VERSION;
    }


    //switchAccount                   切换账号         N
    @JavascriptInterface
    public void switchAccount() {
        // Logout runs on the UI thread, and any exception it throws is swallowed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogHelper.d("切换账号");
                    XTSDKApi.with().logout();
                } catch (Exception e) {

                }
            }
        });
    }

    //加速器调用展现
    @JavascriptInterface
    public boolean showJiasuqi() {
        // Same reflective lookup as the fragment's initJiaSuQi but calls showJiasuqi. Any failure,
        // including an absent class, returns false.
        try {
            Class<?> JiaSuUtils = Class.forName("com.chna.speed.jiasuqi.JiaSuUtils");
            Method getInstance = JiaSuUtils.getMethod("getInstance");
            Object jiaSuUtils = getInstance.invoke(null);
            Method showWindow = JiaSuUtils.getMethod("showJiasuqi");
            showWindow.invoke(jiaSuUtils);
            return true;
        } catch (Exception e) {
            LogHelper.d("加速器组件不存在,msg:" + e.getMessage());
        }
        return false;
    }

    //pay(金额，支付方式)      false表示调用出现异常
    @JavascriptInterface
    public boolean pay(String money, String type) {
        try {
            // Validation problems show a toast but still return true, so false means only that an
            // exception occurred. Example: pay("6", "") toasts and returns true, while a null type
            // makes type.equals throw and returns false.
            if (type.equals("")) {
                ToastHelper.show("支付方式错误");
                return true;
            }
            if(money==null || money.equals("")){
                ToastHelper.show("金额不能为0");
                return true;
            }
            // The install checks apply only to the two payment constants. Any other non-empty type
            // goes straight to PayTools.
            if (type.equals(Constant.PAYMENT_METHOD_WECHAT) && !Constant.isWeChatInstalled()) {
                ToastHelper.show("未检测到微信客户端，请安装后重试。");
                return true;
            }
            if (type.equals(Constant.PAYMENT_METHOD_ALIPAY) && !Constant.isAliPayInstalled()) {
                ToastHelper.show("未检测到支付宝客户端，请安装后重试。");
                return true;
            }
            PayTools.getInstance().pay(type, money, fragment, webView);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //getJiaSuNumber()                获取加速器加速的游戏数量
    @JavascriptInterface
    public int getJiaSuNumber() {
        // Gets the SpeedHelper instance by reflection and reads its count, with the cast unboxing
        // the Integer that invoke returns. Any failure returns 0, which the page cannot tell apart
        // from a real count of zero.
        try {
            Class<?> SpeedHelper = Class.forName("com.chna.speed.plugin.SpeedHelper");
            Method getInstance = SpeedHelper.getMethod("getInstance");
            Object speedHelper = getInstance.invoke(null);
            Method getCur_jiasu_number = SpeedHelper.getMethod("getCur_jiasu_number");
            int number = (int) getCur_jiasu_number.invoke(speedHelper);
            return number;
        } catch (Exception e) {
            LogHelper.d("com.chna.speed.plugin.SpeedHelper 不存在");
        }
        return 0;
    }


    //showPicture()                   展现本地照片
    @JavascriptInterface
    public boolean showPicture() {
        try {
            PictureTools.getInstance().showPicture(webView, activity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    //switchSecondaryAccount 切换到指定uid的副区账号      N
    @JavascriptInterface
    public void switchSecondaryAccount(final String uid) {
        // The switch is posted to the UI thread, so the page gets no result back.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SecondaryAccountLoginTools.getInstance().switchSecondaryAccount(uid, activity);
            }
        });
    }

    //复制信息到剪切板
    @JavascriptInterface
    public boolean copy(String text) {
        try {
            // True means the copy was requested. The success toast appears only if TextHelper runs
            // the runnable.
            TextHelper.plainText(text, new Runnable() {
                @Override
                public void run() {
                    ToastHelper.show("复制成功");
                }
            });
            return true;
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * 打开3011app
     */
    @JavascriptInterface
    public boolean startApp(String action, String value) {
        try {
            // The action fills the placeholder in the format string from Constant.getAppAuthUrl,
            // then value is appended. The URL is built a second time only for the log.
            Constant.start3011APP(activity, String.format(Constant.getAppAuthUrl(), action) + value);
            LogHelper.d("打开3011app:" + String.format(Constant.getAppAuthUrl(), action) + value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 下线
     */
    @JavascriptInterface
    public boolean xiaxian() {
        try {
            ToastHelper.show("下线");
            TokenExceedAlertDialog.show(activity);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 标记账号已设置安全密码并保存
     */
    @JavascriptInterface
    public void setPassword() {
        // Marks the current account as having a password and saves it under AuthType.APP_AUTH. The
        // outcome is only logged, so the page gets no result.
        Account account = AccountManager.with().getAccount();
        account.setHasPassword(1);
        AccountManager.with().save(account, account.getUsername(), AuthType.APP_AUTH, new Callback.Callable<Boolean>() {
            @Override
            public void call(Boolean isSaveCompleted) {
                if (isSaveCompleted) {
                    LogHelper.d("修改安全密码成功");
                } else {
                    LogHelper.d("修改安全密码失败");
                }
            }
        });
    }
}
