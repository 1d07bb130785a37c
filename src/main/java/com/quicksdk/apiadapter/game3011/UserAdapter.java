/*
 * Handles login, logout, account switch and role reporting between the game's QuickSDK calls and
 * the channel SDK. login opens the channel's login. On success, loginSuccessed wraps the uid,
 * nickname and token in a UserInfo and sends it to Connect for server verification. The server
 * reply then sets the age and real-name fields on the cached UserInfo, updates the shared
 * ExtendAdapter, and notifies the game. getUserInfo returns that cached object, and
 * logoutSuccessed clears it; SdkAdapter's channel listeners also call logoutSuccessed. Each
 * outcome method checks QuickSDK's matching notifier for null before calling it.
 */
package com.quicksdk.apiadapter.game3011;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.ixtalor.sdk.open.XTSDKApi;
import com.ixtalor.sdk.open.api.OnAuthCallbacks;
import com.ixtalor.sdk.open.api.OnUserPlayerCharactersCallbacks;
import com.ixtalor.sdk.open.data.AuthResult;
import com.ixtalor.sdk.open.data.RoleBody;

/**
 * getInstance returns one shared instance from the holder class. SdkAdapter's channel listeners
 * use the same instance, so logouts they trigger clear this adapter's state.
 */
public class UserAdapter implements IUserAdapter {

    /**
     * Null until a verified login or account switch sets it, and null again after logoutSuccessed.
     */
    private UserInfo userInfo = null;
    private String TAG = ActivityAdapter.tag;
    /**
     * Set to true on each login call. Nothing in this file reads it or sets it back to false.
     */
    public boolean isCplogin = false;

    @Override
    public void login(final Activity activity) {
        Log.d(TAG, "login.");
        isCplogin = true;
        try {
            XTSDKApi.with().login(new OnAuthCallbacks() {
                @Override
                public void onAuthSuccess(AuthResult authResult) {
                    String channelUserId = authResult.getUid();
                    String nickName = authResult.getNickname();
                    String token = authResult.getToken();
                    String userIdcard = authResult.getIdCard(); //有值说明用户实名过

                    ExtendAdapter extendAdapter = new ExtendAdapter();
                    if (!TextUtils.isEmpty(userIdcard)) {
                        extendAdapter.setAdultChannel(true); //渠道是否成年 true 是
                        extendAdapter.setAgeChannel(extendAdapter.getAgeFromIdCard(userIdcard)); //渠道成年时 用户年龄
                    }
                    // The game is not notified yet. It only hears of the login after Connect's
                    // verification replies in loginSuccessed.
                    loginSuccessed(activity, channelUserId, nickName, token);
                }

                @Override
                public void onAuthFailure(String s) {
                    // The channel's failure text is not forwarded, so the game receives an empty
                    // message.
                    loginFailed("");
                }

                @Override
                public void onDeclinePrivacyAgreement() {
                    // Declining the privacy agreement is reported as a login failure, not as a
                    // cancel.
                    loginFailed("拒绝 SDK 授权与隐私协议");
                }

            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }

    @Override
    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        try {
            // The result arrives asynchronously through the logout listener that SdkAdapter.init
            // registers, which calls logoutSuccessed or logoutFailed here.
            XTSDKApi.with().logout();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isLevelUpdate) {
        Log.d(TAG, "setGameRoleInfo");
        // Stores the role info first, because each getter below reads from what was just stored.
        // Profession and combat power are read directly from gameRoleInfo instead.
        CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
        RoleBody roleBody = new RoleBody();
        roleBody.setServerId(CheckGameRoleInfo.getServerID());
        roleBody.setServerName(CheckGameRoleInfo.getServerName());
        roleBody.setRoleId(CheckGameRoleInfo.getGameRoleID());
        roleBody.setRoleName(CheckGameRoleInfo.getGameRoleName());
        roleBody.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());
        roleBody.setRoleVipLevel(CheckGameRoleInfo.getVipLevel());
        roleBody.setRoleGold(CheckGameRoleInfo.getGameBalance());
        roleBody.setRoleDiamond(CheckGameRoleInfo.getGameBalance());
        roleBody.setRoleProfession(gameRoleInfo.getProfession());//游戏角色职业
        roleBody.setReincarnationLevel("1转");//游戏角色转生等级
        roleBody.setCombat(gameRoleInfo.getGameRolePower());//角色战力
        roleBody.setExtend("");//扩展字段

        // The upload result is only logged and never reported to the game.
        XTSDKApi.with().setUserPlayerCharacters(roleBody, new OnUserPlayerCharactersCallbacks() {
            @Override
            public void onSuccess() {
                Log.w(TAG, "角色信息上传成功");
            }

            @Override
            public void onFailure(String s) {
                Log.w(TAG, "角色信息上传失败");
            }
        });
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    public void loginSuccessed(final Activity activity, String channelUserId, String nickname, String channelToken) {
        Log.d(TAG, "login successed");
        // Replaces any previous user. The object is cached before verification, so getUserInfo
        // returns it even while Connect is still pending.
        userInfo = new UserInfo();
        userInfo.setUID(channelUserId);
        userInfo.setUserName(nickname);
        userInfo.setToken(channelToken);

        Connect.getInstance().login(activity, userInfo, new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo uInfo) {
                boolean isAdultChannel;           //根据 realName 设置  true 属性
                int age_channel;              //用户成年了设置 用户年龄

                // Only a server value of exactly "1" marks the user as adult. Null, empty or any
                // other value gives false.
                if (TextUtils.isEmpty(uInfo.getRealName()) || !uInfo.getRealName().equals("1")) {
                    isAdultChannel = false;
                } else {
                    isAdultChannel = true;
                }

                // Extra holds the age as text. Empty, the literal "null", or non-numeric text all
                // give 0. For example, "25" gives 25 and "abc" gives 0.
                if (TextUtils.isEmpty(uInfo.getExtra()) || uInfo.getExtra().equals("null")) {
                    age_channel = 0 ;
                } else {
                    try {
                        age_channel = Integer.parseInt(uInfo.getExtra());
                    } catch (Exception e) {
                        age_channel = 0;
                    }
                }

                // The cached user keeps only a coarse age: 25 becomes "18", and 17 or 0 becomes
                // "0".
                userInfo.setAge(age_channel >= 18 ? "18" : "0");
                userInfo.setRealName(uInfo.getRealName());

                ExtendAdapter.getInstance().setAdultChannel(isAdultChannel);
                ExtendAdapter.getInstance().setAgeChannel(age_channel);

                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // The game receives the server's uInfo, while the age and real-name values
                    // were written to the cached userInfo.
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(uInfo);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // The code argument is dropped, and the message appears both in the prefixed
                    // text and as the second argument.
                    QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:" + message, message + "");
                }
            }

            @Override
            public void onCancel() {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    QuickSDK.getInstance().getLoginNotifier().onCancel();
                }
            }
        });

    }

    public void loginFailed(Throwable t) {
        Log.e(TAG, "login failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // getMessage may be null and is passed on unchanged.
            QuickSDK.getInstance().getLoginNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void loginFailed(String msg) {
        Log.e(TAG, "login failed content：" + msg);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    public void loginCanceled() {
        Log.d(TAG, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }


    /**
     * Follows the same verification flow as loginSuccessed but reports to the switch-account
     * notifier. Nothing in this file calls it.
     */
    public void switchAccountSuccessed(final Activity activity, String channelUserId, String nickname, String channelToken) {
        Log.d(TAG, "switchAccount successed");
        userInfo = new UserInfo();
        userInfo.setUID(channelUserId);
        userInfo.setUserName(nickname);
        userInfo.setToken(channelToken);

        Connect.getInstance().login(activity, userInfo, new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo uInfo) {

                Log.d(TAG, "arg0.getUID()=======" + uInfo.getUID());
                Log.d(TAG, "arg0.getUserName()=======" + uInfo.getUserName());
                Log.d(TAG, "arg0.getRealName()=======" + uInfo.getRealName());
                Log.d(TAG, "arg0.getAge()=======" + uInfo.getAge());
                Log.d(TAG, "arg0.getExtra()=======" + uInfo.getExtra());


                boolean isAdultChannel;           //根据 realName 设置  true 属性
                int age_channel;              //用户成年了设置 用户年龄

                if (TextUtils.isEmpty(uInfo.getRealName()) || !uInfo.getRealName().equals("1")) {
                    isAdultChannel = false;
                } else {
                    isAdultChannel = true;
                }

                // The literal "null" is not checked here, but parseInt throws on it and the catch
                // sets 0, so the result matches login.
                if (TextUtils.isEmpty(uInfo.getExtra())) {
                    age_channel = 0 ;
                } else {
                    try {
                        age_channel = Integer.parseInt(uInfo.getExtra());
                    } catch (Exception e) {
                        age_channel = 0;
                    }
                }

                // Same collapse as login: 18 or more becomes "18", and anything else becomes "0".
                userInfo.setAge(age_channel >= 18 ? "18" : "0");
                userInfo.setRealName(uInfo.getRealName());

                ExtendAdapter.getInstance().setAdultChannel(isAdultChannel);
                ExtendAdapter.getInstance().setAgeChannel(age_channel);

                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(uInfo);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    // Sends a fixed message and drops both the code and the server's message.
                    QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("登录失败:MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL", "");
                }
            }

            @Override
            public void onCancel() {
                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
                }
            }
        });


    }

    public void switchAccountFailed(String msg) {
        Log.e(TAG, "switchAccount failed content：" + msg);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    public void switchAccountCanceled() {
        Log.d(TAG, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }


    public void logoutSuccessed() {
        Log.d(TAG, "logout successed");
        // Cleared before notifying, so getUserInfo called from inside the logout notifier already
        // returns null.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void logoutFailed(Throwable t) {
        Log.e(TAG, "logout failed");
        SdkAdapter.printThrowableInfo(t);

        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            // A null getMessage is passed through unchanged.
            QuickSDK.getInstance().getLogoutNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void logoutFailed(String msg) {
        Log.e(TAG, "logout failed content：" + msg);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    public static UserAdapter getInstance() {
        return UserAdapter.AdapterHolder.adapter;
    }

    /**
     * Loaded on the first getInstance call, so the JVM creates exactly one instance, lazily and
     * thread-safely.
     */
    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }
}
