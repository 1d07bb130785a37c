/*
 * Static entry points for the SDK's server calls. Each method builds a RequestTask.Callback2 and
 * then creates a GetRequest or PostRequest, whose constructor starts the work at once. onSuccess
 * later runs on that request's worker thread, so dialogs and several enterGame calls are posted to
 * the main looper. The report methods only log the reply. requestVoucher sets voucher and pay
 * flags in SdkConfig. checkUpdate chooses between a forced-update dialog, a notice dialog and
 * entering the game. placeOrder sends a signed order and passes the checked result to
 * handlePayResult.
 */
package weltatra.superniu.android.sdk.network;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import weltatra.superniu.android.sdk.config.SdkConfig;
import weltatra.superniu.android.sdk.config.ServerUrls;
import weltatra.superniu.android.sdk.model.NoticeInfo;
import weltatra.superniu.android.sdk.model.OrderInfo2;
import weltatra.superniu.android.sdk.model.Response2;
import weltatra.superniu.android.sdk.model.UpdateInfo;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.notice.NoticeDialog;
import weltatra.superniu.android.sdk.helper.NiuSuperHelperProvider;
import weltatra.superniu.android.sdk.util.CommonUtils;
import weltatra.superniu.android.sdk.util.HttpUtils;
import weltatra.superniu.android.sdk.util.RequestParams;
import weltatra.superniu.android.sdk.util.SdkLogger;
import weltatra.superniu.android.sdk.util.UiUtils;
import weltatra.superniu.android.sdk.util.UrlCodec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {


    /**
     * Fire-and-forget: the reply is only logged and failures are ignored. uploadLoginInfo and
     * uploadRoleInfo follow the same pattern with different URLs.
     */
    public static void uploadDeviceInfo() {
        SdkLogger.logDebug("NiuSuperRequest.UpLoadDeviceInfo", "信息报道");
        RequestTask.Callback2 callback = new RequestTask.Callback2() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                SdkLogger.logInfo("NiuSuperRequest.UpLoadDeviceInfo", "Result: " + json.toString());
            }

            @Override
            public void onFailure() {
            }
        };
        new GetRequest(ServerUrls.getInstance().getDeviceUrl(), RequestParams.getSign(), callback);
    }


    public static void uploadLoginInfo() {
        SdkLogger.logDebug("NiuSuperRequest.UpLoadLoginInfo", "信息报道");
        RequestTask.Callback2 callback = new RequestTask.Callback2() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                SdkLogger.logInfo("NiuSuperRequest.UpLoadLoginInfo", "Result: " + json.toString());
            }

            @Override
            public void onFailure() {
            }
        };
        new GetRequest(ServerUrls.getInstance().getSuperLoginUrl(), RequestParams.getSign(), callback);
    }


    public static void uploadRoleInfo() {
        SdkLogger.logDebug("NiuSuperRequest.UpLoadRoleInfo", "角色信息报道");
        RequestTask.Callback2 callback = new RequestTask.Callback2() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                SdkLogger.logInfo("NiuSuperRequest.UpLoadRoleInfo", "Result: " + json.toString());
            }

            @Override
            public void onFailure() {
            }
        };
        new GetRequest(ServerUrls.getInstance().getRoleUrl(), RequestParams.getSign(), callback);
    }

    public static void uploadRoleInfoIfValid() {
        // A user id that is either null or empty skips the report entirely.
        if (CommonUtils.isNull(SdkConfig.getInstance().getUserId()) || CommonUtils.isEmpty(SdkConfig.getInstance().getUserId()))
            return;
        SdkLogger.logDebug("NiuSuperRequest.UpLoadRoleInfo", "角色信息报道");
        RequestTask.Callback2 callback = new RequestTask.Callback2() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                SdkLogger.logInfo("NiuSuperRequest.UpLoadRoleInfo", "Result: " + json.toString());
            }

            @Override
            public void onFailure() {
            }
        };
        // This call uses the logout URL. The URL and the RequestParams.getSign value are computed
        // before restoreSnapshot runs, and restoreSnapshot does not wait for the reply.
        new GetRequest(ServerUrls.getInstance().getLogoutUrl(), RequestParams.getSign(), callback);
        SdkConfig.restoreSnapshot();
    }

    public static void requestVoucher() {
        RequestTask.Callback2 callback = new RequestTask.Callback2() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                SdkLogger.logInfo("NiuSuperRequest.RequestVourcher", "Result: " + json.toString());
                // The reply is mapped onto two SdkConfig flags. Success enables vouchers and
                // leaves pay-open as it was. Code 2 closes payment and leaves the voucher flag
                // alone. Any other code disables vouchers and reopens payment.
                Response2 response = new Response2(json);
                if (response.isSuccess()) {
                    SdkConfig.getInstance().setVoucherEnabled(true);
                } else {
                    if (response.getCode() == 2) {
                        SdkConfig.getInstance().setPayOpen(false);
                    } else {
                        SdkConfig.getInstance().setVoucherEnabled(false);
                        SdkConfig.getInstance().setPayOpen(true);
                    }
                }
            }

            @Override
            public void onFailure() {
                // A failed request only disables vouchers; the pay-open flag keeps its value.
                SdkConfig.getInstance().setVoucherEnabled(false);
            }
        };
        new GetRequest(ServerUrls.getInstance().getPayCheckUrl(), RequestParams.getSign(), callback);
    }


    /**
     * Every path ends in a dialog or in enterGame. No network, a failed request, a null reply and
     * a reply that is neither a forced update nor a notice all enter the game. The no-network
     * branch and onFailure call enterGame on the current thread, while the onSuccess paths post it
     * to the main looper.
     */
    public static void checkUpdate(final Context context) {
        boolean flag = HttpUtils.isNetworkAvailable(UiUtils.getContext());
        if (flag) {
            RequestTask.Callback2 callback = new RequestTask.Callback2() {
                @Override
                public void onSuccess(JSONObject json) throws JSONException {
                    SdkLogger.logInfo("checkUpdateVersion", "更新结果： " + json);
                    if (CommonUtils.isNotNull(json)) {
                        //强更 或者 是否公告
                        NoticeInfo noticeInfo = new NoticeInfo(json);
                        // Type "2" is checked before isNotice, so a forced update takes priority
                        // and any notice in the same reply is not shown.
                        if ("2".equals(noticeInfo.getType())) {
                            SdkLogger.logInfo("checkUpdateVersion", "强更");
                            final UpdateInfo updateInfo = noticeInfo.getData();
                            showUpdateDialog(context, updateInfo);
                        } else {
                            if ("1".equals(noticeInfo.getIsNotice())) {
                                SdkLogger.logInfo("checkUpdateVersion", "公告");
                                showNotice(context, noticeInfo.getNoticeUrl());
                            } else {
                                SdkLogger.logInfo("checkUpdateVersion", "初始化成功");
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        NiuSuperHelperProvider.getHelper().enterGame();
                                    }
                                });

                            }
                        }
                    } else {
                        SdkLogger.logInfo("checkUpdateVersion", "检测结果失败，进入游戏！");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                NiuSuperHelperProvider.getHelper().enterGame();
                            }
                        });

                    }
                }

                @Override
                public void onFailure() {
                    SdkLogger.logInfo("checkUpdateVersion", "检测结果失败，进入游戏！！");
                    NiuSuperHelperProvider.getHelper().enterGame();
                }
            };
            new GetRequest(ServerUrls.getInstance().getVersionUrl(), RequestParams.getSign(), callback);
        } else {
            SdkLogger.logInfo("checkUpdateVersion", "失败2");
            NiuSuperHelperProvider.getHelper().enterGame();
        }

    }

    /**
     * An empty update URL skips the dialog and enters the game instead. Otherwise a dialog that
     * cannot be cancelled is built on the main thread.
     */
    private static void showUpdateDialog(final Context context, final UpdateInfo updateInfo) {
        if (updateInfo.getUrl().isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    NiuSuperHelperProvider.getHelper().enterGame();
                }
            });
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String role = updateInfo.getTitle();
                // A null or empty title or content falls back to a built-in default text.
                if (CommonUtils.isNull(role) || CommonUtils.isEmpty(role)) {
                    role = "版本更新";
                }
                String content = updateInfo.getContent();
                if (CommonUtils.isNull(content) || CommonUtils.isEmpty(content)) {
                    content = "发现新版本啦~快快前往更新吧！";
                }

                AlertDialog dialog = new AlertDialog.Builder(context).setTitle(role).setCancelable(false).setMessage(content).setPositiveButton("确定", null).create();
                // The dialog must be shown before getButton, because AlertDialog returns null for
                // its buttons until then.
                dialog.show();
                // The click listener replaces the one from setPositiveButton on the shown button,
                // so a tap opens the URL without closing the dialog. The dialog stays up after
                // every tap.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // trim strips surrounding whitespace before Uri.parse. If no app can
                            // handle the view intent, the exception text is shown as a toast and
                            // the dialog stays open.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl().trim()));
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            UiUtils.showToastText(e.toString());
                        }
                    }
                });

            }
        });

    }

    private static void showNotice(final Context context, final String url) {
        // Posted to the main looper because this runs inside onSuccess on the request's worker
        // thread, and the dialog has to be created on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NoticeDialog noticeDialog = new NoticeDialog(context, url);
                noticeDialog.show();
            }
        });

    }

    /**
     * Builds the order request in two parts. The query URL carries version "3", the current time
     * in seconds, the app id, the goods code and sdkparam1. The POST body holds one pair, "ua",
     * with the order fields, two MD5 signatures and two more random-prefixed Base64 fields, all
     * passed through UrlCodec.signWithAppKey.
     */
    public static void placeOrder(final Context context, final NiuSuperPayParams params) {
        ArrayList<NameValuePair> nv = new ArrayList<>();
        // sdkparam1 is 10 random characters followed by the Base64 of: role id, server id, user
        // id, token, the literal |__|, goods code, user id again and CP order id.
        String url = String.format("%s?v=%s&timestamp=%s&app_id=%d&goodid=%s&sdkparam1=%s",
                ServerUrls.getInstance().getPayOrderUrl(),
                "3",
                CommonUtils.getCurrentTimeSeconds(),
                SdkConfig.getInstance().getAppId(),
                params.getGoodCode(),
                randomString(false, 10)
                        + UrlCodec.encodeBase64
                        (
                                SdkConfig.getInstance().getRoleId() +
                                        SdkConfig.getInstance().getServerId() +
                                        SdkConfig.getInstance().getUserId() +
                                        SdkConfig.getInstance().getToken() +
                                        "|__|" +
                                        params.getGoodCode() +
                                        SdkConfig.getInstance().getUserId() +
                                        params.getPayCPOrder()
                        )
        );

        // payamount is getPayAmount()/100. With an integer amount the division truncates, so 1999
        // gives 19. md5 comes from buildSign. md52 is md5 of app id, goods code, user id, CP order
        // id and app key. sdkparam1 and sdkparam2 are each 5 random characters plus URL-encoded
        // Base64. The final %s appends RequestParams.buildParams after an ampersand.
        String ua = String.format("gamename=%s&payamount=%s&currencycount=%s&goodmultiple=%s&currencyname=%s&goodid=%s&app_id=%d&orderdesc=%s&cporderid=%s&payexpanddata=%s&md5=%s&md52=%s&sdkver=%s&sdkparam1=%s&sdkparam2=%s&%s",
                params.getGameName(),
                params.getPayAmount() / 100,
                params.getGoodCount(),
                params.getGoodMultiple(),
                params.getCurrencyName(),
                params.getGoodCode(),
                SdkConfig.getInstance().getAppId(),
                params.getOrderDesc(),
                params.getPayCPOrder(),
                params.getPayExpandData(),
                buildSign(),
                md5(SdkConfig.getInstance().getAppId()
                        + params.getGoodCode()
                        + SdkConfig.getInstance().getUserId()
                        + params.getPayCPOrder()
                        + SdkConfig.getInstance().getAppKey()),
                "1.2018.09.12",
                randomString(false, 5) + UrlCodec.urlEncodeUtf8(UrlCodec.encodeBase64(params.getGoodCode()
                        + SdkConfig.getInstance().getUserId()
                        + params.getPayCPOrder())),
                randomString(false, 5) + UrlCodec.urlEncodeUtf8(UrlCodec.encodeBase64(SdkConfig.getInstance().getRoleId() +
                        SdkConfig.getInstance().getServerId() +
                        SdkConfig.getInstance().getUserId() +
                        SdkConfig.getInstance().getToken())),
                RequestParams.buildParams()
        );
        nv.add(new BasicNameValuePair("ua", UrlCodec.signWithAppKey(ua)));

        RequestTask.Callback2 callback = new RequestTask.Callback2() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                // The checks run in order and the first match sets the message. errCode "1"
                // reports the server's msg. An empty order id gives the order-failed text. A sign
                // that differs from md5Lower of goods code, order id and app key gives the
                // data-failed text. Only when none match is the order accepted and its id stored
                // on params. Every outcome reaches handlePayResult.
                OrderInfo2 orderInfo = new OrderInfo2(json);
                String msg = orderInfo.getErrorMessage();
                boolean success = false;
                if ("1".equals(orderInfo.getErrCode())) {
                    msg = orderInfo.getMsg();
                } else if (CommonUtils.isEmpty(orderInfo.getOrderId())) {
                    msg = UiUtils.getStringByName("niu_super_toast_order_failed");
                } else if (!UrlCodec.md5Lower(params.getGoodCode() + orderInfo.getOrderId() + SdkConfig.getInstance().getAppKey()).equals(orderInfo.getSign())) {
                    msg = UiUtils.getStringByName("niu_super_toast_order_data_failed");
                } else {
                    success = true;
                    params.setNiuOrderId(orderInfo.getOrderId());
                }
                NiuSuperHelperProvider.getHelper().handlePayResult(context, params, success, msg);
            }

            @Override
            public void onFailure() {
                // A failed request only shows a toast; handlePayResult is not called on this path.
                UiUtils.showToastText(UiUtils.getStringByName("niu_super_toast_order_failed"));
            }
        };
        new PostRequest(url, nv, RequestParams.getSign(), callback);
    }

    // Draws again until the result holds at least two digits.
    public static String randomString(boolean fAllowDigitOnly, int len) {
        String randomString;
        while (true) {
            randomString = "";
            // len must be at least 2, because fewer characters can never hold two digits and the
            // loop would not exit. With fAllowDigitOnly every character is a digit, so the first
            // draw always passes. The mixed alphabet has no lowercase l or o.
            String valid = fAllowDigitOnly ? "1234567890" : "abcdefghijkmnpqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            int index = 0;
            int num = valid.length();
            int digit_count = 0;
            for (int i = 0; i < len; i++) {
                // Math.random is below 1, so the floor gives an index from 0 to num-1.
                index = (int) Math.floor(Math.random() * num);
                char c = valid.charAt(index);
                if ('0' <= c && c <= '9') digit_count++;
                randomString = randomString + valid.charAt(index);
            }
            if (digit_count >= 2) break;
        }
        return randomString;
    }

    private static String md5(String string) {
        return UrlCodec.md5Lower(string);
    }

    /**
     * Concatenates app id, role id, server id, user id, token and app key, with a null id or token
     * replaced by empty text, then hashes the result with UrlCodec.md5Lower. Example: app id 7,
     * null role, server "s1", user "u", token "t" and key "k" hash the text "7s1utk".
     */
    private static String buildSign() {
        String str = String.format("%d%s%s%s%s%s",
                SdkConfig.getInstance().getAppId(),
                CommonUtils.isNull(SdkConfig.getInstance().getRoleId()) ? "" : SdkConfig.getInstance().getRoleId(),
                CommonUtils.isNull(SdkConfig.getInstance().getServerId()) ? "" : SdkConfig.getInstance().getServerId(),
                CommonUtils.isNull(SdkConfig.getInstance().getUserId()) ? "" : SdkConfig.getInstance().getUserId(),
                CommonUtils.isNull(SdkConfig.getInstance().getToken()) ? "" : SdkConfig.getInstance().getToken(),
                SdkConfig.getInstance().getAppKey());
        return UrlCodec.md5Lower(str);
    }

}
