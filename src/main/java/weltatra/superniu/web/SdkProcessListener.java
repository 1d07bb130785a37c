/*
 * Turns the SDK's numeric result codes into actions on the owning BaseSdkAct3, reading and writing
 * its package-private fields and handler directly, and notifies sdkBackItr when one is set. Init
 * success unlocks login results and starts the first page load; login results go through
 * LOGIN_RESULT so doLoginResult reports them to the page; payment results reach the page as
 * sdkPayResult calls.
 */
package weltatra.superniu.web;

import android.os.Bundle;
import android.widget.Toast;

import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.web.dialog.TestUrlDialog;
import weltatra.superniu.web.utils.LogUtil;

class SdkProcessListener implements NiuSuperSDKListener {
  final BaseSdkAct3 activity;

  SdkProcessListener( BaseSdkAct3 activity ) {
    this.activity = activity;
  }

  @Override
  public void finishProcess(int i, Bundle bundle) {
    String msg = bundle.getString("supersdkmsg");
    switch (i) {
      case 66173005: // 初始化成功
        LogUtil.getInstance().log("初始化成功");
        // With isInit true, doLoginResult stops returning early.
        activity.isInit = true;

        if (NiuSuperUserInfo.getInstance().getChannel().equals("oppo")) {
          activity.isFromGameCenter =
              WeltatraSuper.getInstance().isFromGameCenter(activity.ctx);
        }
        if (activity.sdkBackItr != null) {
          activity.sdkBackItr.initCompete();
        }
        if (activity.getTestMode()) {
          // The dialog is built once and reused; its callback stores the chosen URL in testUrl
          // before loadWeb, so getGameOrTestUrl returns it.
          if (activity.dialog == null) {
            activity.dialog = new TestUrlDialog(activity.ctx, activity.getGameUrl(),
                (String url) -> {
                  activity.testUrl = url;
                  activity.loadWeb();
                });
          }
          activity.dialog.show();
        } else {
          activity.loadWeb();
        }
        break;
      case 66173006: // 初始化失败
        LogUtil.getInstance().log("初始化失败");
        // Retries initSDK at once; with no network this shows the exit dialog instead.
        activity.initSDK();
        Toast.makeText(activity.ctx, msg, Toast.LENGTH_SHORT).show();
        if (activity.sdkBackItr != null) {
          activity.sdkBackItr.initFailure();
        }
        break;
      case 66173000: // 登录成功
        LogUtil.getInstance().log("登录成功");
        // LOGIN_RESULT runs doLoginResult(false), which sends the session to the page whether or
        // not it is valid.
        activity.handler.sendEmptyMessage(BaseSdkAct3.LOGIN_RESULT);
        if (activity.sdkBackItr != null) {
          activity.sdkBackItr.loginSuc("登录成功");
        }
        break;
      case 66173009: // 登录失败
        LogUtil.getInstance().log("登录失败：" + msg);
        activity.setLoginViewState(1);
        activity.handler.sendEmptyMessage(BaseSdkAct3.LOGIN_RESULT);
        if (activity.sdkBackItr != null) {
          activity.sdkBackItr.loginFailure(msg);
        }
        break;
      case 66173002:
      case 66173007:
      case 66173008:
      case 66173010:
      case 66173014: // 仅提示SDK消息
        Toast.makeText(activity.ctx, bundle.getString("supersdkmsg"), Toast.LENGTH_SHORT).show();
        break;
      case 66173001: // 注销成功
        LogUtil.getInstance().log("注销成功：" + msg);
        if (activity.getShowLogin()) {
          activity.setWebViewState(false);
        }
        // Reloads the game page; with showLogin on, the page is hidden first.
        activity.loadWeb();
        activity.setLoginViewState(2);
        break;
      case 66173003: // 支付成功
        LogUtil.getInstance().log("支付成功" + msg);
        if (activity.sdkBackItr != null) {
          activity.sdkBackItr.paySuc(msg);
        }
        // msg is escaped because it sits inside a single-quoted JavaScript string.
        String payHtml = "javascript:sdkPayResult('success','" + BaseSdkAct3.escapeJs(msg) + "','')";
        activity.getWebView().loadUrl(payHtml);
        break;
      case 66173013: // 支付失败
        LogUtil.getInstance().log("支付失败" + msg);
        if (activity.sdkBackItr != null) {
          activity.sdkBackItr.payFailure(msg);
        }
        String payFtmlFail = "javascript:sdkPayResult('failure','" + BaseSdkAct3.escapeJs(msg) + "','')";
        activity.getWebView().loadUrl(payFtmlFail);
        break;
      case 66173011://退出游戏回调
        WeltatraSuper.getInstance().doExitGame(activity.ctx);
        break;
    }
  }
}
