/*
 * Sends the SDK's server requests and reacts to their replies: crash, login, role, device and
 * logout reports, a voucher check that sets SdkSettings flags, a version check that leads to an
 * update dialog, a notice dialog or entering the game, and creation of a signed payment order.
 * Every method is static and reads shared state from the SdkSettings and ApiUrls singletons.
 * Requests go through GetRequest or PostRequest with the encrypted user agent, and replies arrive
 * in BaseRequest.ResultListener callbacks. Dialogs are built inside runnables posted to the main
 * looper, and ChannelHelper gets the final game-entry or payment outcome.
 */
package weltatra.superniu.android.sdk.data;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import weltatra.superniu.android.niusdklib.config.ApiUrls;
import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.model.ApiResult;
import weltatra.superniu.android.niusdklib.model.BaseModel;
import weltatra.superniu.android.niusdklib.model.NoticeInfo;
import weltatra.superniu.android.niusdklib.model.UpdateInfo;
import weltatra.superniu.android.niusdklib.request.BaseRequest;
import weltatra.superniu.android.niusdklib.request.GetRequest;
import weltatra.superniu.android.niusdklib.request.PostRequest;
import weltatra.superniu.android.niusdklib.util.AppUtils;
import weltatra.superniu.android.niusdklib.util.CommonUtils;
import weltatra.superniu.android.niusdklib.util.EncodeUtils;
import weltatra.superniu.android.niusdklib.util.NetworkUtils;
import weltatra.superniu.android.niusdklib.util.RequestParams;
import weltatra.superniu.android.niusdklib.util.SdkLog;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;
import weltatra.superniu.android.sdk.notice.NoticeDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Keeps no fields, so every call reads the current SdkSettings values at the moment it runs.
 */
public class RequestHelper {
    /**
     * Posts the crash text as the single form field "crash"; both callbacks are empty, so neither
     * a reply nor a failure has any effect.
     */
    public static void uploadCrashInfo(String crashInfo) {
        SdkLog.logWarn("NiuSuperRequest.UpLoadCrashInfo", "崩溃报道");

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("crash", crashInfo));

        new PostRequest(ApiUrls.getInstance().getErrorLogUrl(), params,
                RequestParams.getEncryptedUserAgent(), new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onFailure() {
            }

        });
    }

    /**
     * Asks the pay-check endpoint whether vouchers may be used and writes the answer into
     * SdkSettings flags that other code reads later.
     */
    public static void requestVoucher() {
        new GetRequest(ApiUrls.getInstance().getPayCheckUrl(), RequestParams.getEncryptedUserAgent(),
                new BaseRequest.ResultListener() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        SdkLog.logInfo("NiuSuperRequest.RequestVourcher", "Result: " + result.toString());
                        BaseModel model = new BaseModel(result);
                        // A successful reply only turns vouchers on and leaves the pay flag as it
                        // was.
                        if (model.isSuccess()) {
                            SdkSettings.getInstance().setVoucherEnabled(true);
                        } else {
                            // Status 2 turns payment off and leaves the voucher flag untouched;
                            // any other failed status, such as 0, turns vouchers off and payment
                            // back on.
                            if (model.getStatus() == 2) {
                                SdkSettings.getInstance().setPayEnabled(false);
                            } else {
                                SdkSettings.getInstance().setVoucherEnabled(false);
                                SdkSettings.getInstance().setPayEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A network or parse failure disables vouchers but does not change the pay
                        // flag.
                        SdkSettings.getInstance().setVoucherEnabled(false);
                    }
                });
    }

    /**
     * Reports a login to the server; the reply is only logged.
     */
    public static void uploadLoginInfo() {
        SdkLog.logWarn("NiuSuperRequest.UpLoadLoginInfo", "信息报道");

        new GetRequest(ApiUrls.getInstance().getSuperLoginUrl(), RequestParams.getEncryptedUserAgent(),
                new BaseRequest.ResultListener() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        SdkLog.logInfo("NiuSuperRequest.UpLoadLoginInfo", "Result: " + result.toString());
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Reports role data to the server; what is sent comes from RequestParams, and the reply is
     * only logged.
     */
    public static void uploadRoleInfo() {
        SdkLog.logWarn("NiuSuperRequest.UpLoadRoleInfo", "角色信息报道");

        new GetRequest(ApiUrls.getInstance().getRoleUrl(), RequestParams.getEncryptedUserAgent(),
                new BaseRequest.ResultListener() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        SdkLog.logInfo("NiuSuperRequest.UpLoadRoleInfo", "Result: " + result.toString());
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Sends a logout report and then resets the stored SDK state.
     */
    public static void uploadLogoutInfo() {
        // Without a user id there is nothing to log out, so neither the request nor the state
        // reset happens.
        if (CommonUtils.isNull(SdkSettings.getInstance().getUserId()) ||
                CommonUtils.isEmpty(SdkSettings.getInstance().getUserId())) {
            return;
        }

        SdkLog.logWarn("NiuSuperRequest.UpLoadLogoutInfo", "角色信息报道");

        new GetRequest(ApiUrls.getInstance().getSuperLogoutUrl(), RequestParams.getEncryptedUserAgent(),
                new BaseRequest.ResultListener() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        SdkLog.logInfo("NiuSuperRequest.UpLoadLogoutInfo", "Result: " + result.toString());
                    }

                    @Override
                    public void onFailure() {
                    }
                });

        // Runs right after the request object is built, without waiting for the reply; the user
        // agent was already computed as a constructor argument before this reset.
        SdkSettings.restoreState();
    }

    /**
     * Reports device data to the server; the reply is only logged.
     */
    public static void uploadDeviceInfo() {
        SdkLog.logWarn("NiuSuperRequest.UpLoadDeviceInfo", "信息报道");

        new GetRequest(ApiUrls.getInstance().getDeviceUrl(), RequestParams.getEncryptedUserAgent(),
                new BaseRequest.ResultListener() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        SdkLog.logInfo("NiuSuperRequest.UpLoadDeviceInfo", "Result: " + result.toString());
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Only writes an error-level log entry; no request is sent.
     */
    public static void reportGameTime(Context context) {
        SdkLog.logError("NiuSuperRequest", "UpLoadGameTime 报道时长");
    }


    /**
     * Decides how start-up continues: without a network, on a failed request or on a null reply
     * the game is entered at once; otherwise the reply's type and notice flags choose the next
     * step.
     */
    public static void checkUpdate(final Context context) {
        if (NetworkUtils.isNetworkAvailable(AppUtils.getContext())) {
            new GetRequest(ApiUrls.getInstance().getVersionCheckUrl(), RequestParams.getEncryptedUserAgent(), new BaseRequest.ResultListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    SdkLog.logInfo("checkUpdateVersion", "更新结果： " + jsonObject);
                    if (CommonUtils.isNotNull(jsonObject)) {
                        NoticeInfo message = new NoticeInfo(jsonObject);
                        // The type check comes first, so a reply with type "2" shows the update
                        // dialog even when its notice flag is "1".
                        if ("2".equals(message.getType())) {
                            SdkLog.logInfo("checkUpdateVersion", "强更");
                            final UpdateInfo updateInfo = message.getUpdateInfo();
                            showUpdateDialog(context, updateInfo);
                        } else if ("1".equals(message.getIsNotice())) {
                            SdkLog.logInfo("checkUpdateVersion", "公告");
                            String noticeUrl = message.getNoticeUrl();
                            showMessageDialog(context, noticeUrl);
                        } else {
                            SdkLog.logInfo("checkUpdateVersion", "初始化成功");

                            // Posted to the main looper so enterGame runs on the UI thread
                            // whatever thread delivered the reply.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ChannelHelper.getInstance().enterGame();
                                }
                            });
                        }
                    } else {
                        SdkLog.logInfo("checkUpdateVersion", "检测结果失败，进入游戏！");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ChannelHelper.getInstance().enterGame();
                            }
                        });
                    }
                }

                @Override
                public void onFailure() {
                    SdkLog.logInfo("checkUpdateVersion", "检测结果失败，进入游戏！！");
                    // Unlike the success paths, this call is not posted and runs on the thread
                    // that delivers the failure callback.
                    ChannelHelper.getInstance().enterGame();
                }
            });
        } else {
            // With no network the version check is skipped and the game is entered directly.
            SdkLog.logInfo("checkUpdateVersion", "失败2");
            ChannelHelper.getInstance().enterGame();
        }
    }


    /**
     * 创建一个订单
     *
     * @param context   上下文
     * @param payParams 支付参数
     */
    public static void requestPayOrder(final Context context, final NiuSuperPayParams payParams) {
        ArrayList<NameValuePair> params = new ArrayList<>();

        // The query carries version "3", a timestamp, the app id and the URL-encoded good code; %d
        // requires getAppId to return an integer type. sdkparam1 is ten random letters or digits
        // followed by the encoded role, server, user, token, the "|__|" marker, good code, user id
        // and CP order id.
        String uriAPI = String.format("%s?v=%s&timestamp=%s&app_id=%d&goodid=%s&sdkparam1=%s",
                ApiUrls.getInstance().getPayOrderUrl(),
                "3",
                CommonUtils.getTimestamp(),
                SdkSettings.getInstance().getAppId(),
                EncodeUtils.urlEncode(payParams.getGoodCode()),
                (randomString(false, 10) +
                        EncodeUtils.urlEncode(EncodeUtils.encodeString(SdkSettings.getInstance().getRoleId() +
                                SdkSettings.getInstance().getServerId() +
                                SdkSettings.getInstance().getUserId() +
                                SdkSettings.getInstance().getToken() +
                                "|__|" + payParams.getGoodCode() +
                                SdkSettings.getInstance().getUserId() +
                                payParams.getPayCPOrder()))));

        // Builds the form body, which is later signed as a whole. The amount is divided by 100
        // before formatting, so an integer amount of 650 gives 6. md5 comes from buildSignature,
        // where null fields become empty text, while md52 hashes a plain concatenation in which a
        // null value becomes the text "null". sdkparam2 and sdkparam3-style fields are five random
        // characters plus an encoded string, and the shared query string from RequestParams is
        // appended last.
        String postData = String.format("gamename=%s&payamount=%s&currencycount=%s&goodmultiple=%s&currencyname=%s&" +
                        "goodid=%s&app_id=%d&orderdesc=%s&cporderid=%s&payexpanddata=%s&" +
                        "md5=%s&md52=%s&sdkver=%s&sdkparam1=%s&sdkparam2=%s&%s",
                EncodeUtils.urlEncode(payParams.getGameName()),
                payParams.getPayAmount() / 100,
                payParams.getGoodCount(),
                payParams.getGoodMultiple(),
                EncodeUtils.urlEncode(payParams.getCurrencyName()),
                EncodeUtils.urlEncode(payParams.getGoodCode()),
                SdkSettings.getInstance().getAppId(),
                EncodeUtils.urlEncode(payParams.getOrderDesc()),
                EncodeUtils.urlEncode(payParams.getPayCPOrder()),
                EncodeUtils.urlEncode(payParams.getPayExpandData()),
                buildSignature(),
                hash(SdkSettings.getInstance().getAppId() + payParams.getGoodCode() +
                        SdkSettings.getInstance().getUserId() + payParams.getPayCPOrder() +
                        SdkSettings.getInstance().getAppKey()),
                "1.2020.04.12",
                (randomString(false, 5) +
                        EncodeUtils.urlEncode(EncodeUtils.encodeString(payParams.getGoodCode() +
                                SdkSettings.getInstance().getUserId() +
                                payParams.getPayCPOrder()))),
                (randomString(false, 5) +
                        EncodeUtils.urlEncode(EncodeUtils.encodeString(SdkSettings.getInstance().getRoleId() +
                                SdkSettings.getInstance().getServerId() +
                                SdkSettings.getInstance().getUserId() +
                                SdkSettings.getInstance().getToken()))),
                RequestParams.buildQueryString());

        // The whole form body is sent as one signed "ua" field rather than as separate parameters.
        params.add(new BasicNameValuePair("ua", EncodeUtils.signWithConfigKey(postData)));

        new PostRequest(uriAPI, params, RequestParams.getEncryptedUserAgent(), new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(JSONObject result) {
                // The reply is mapped to an order result, and ChannelHelper is told about it once
                // at the end whichever branch is taken.
                ApiResult apiResult = new ApiResult(result);

                // 检验下单成功与否
                boolean success = false;
                String msg = apiResult.getMessage();
                // For result code "1" only the message is swapped for the success text; success
                // stays false.
                if ("1".equals(apiResult.getResultCode())) {
                    msg = apiResult.getSuccessMessage();
                } else {
                    // Any other code needs a non-empty order id; an empty one reports the generic
                    // order-failed text.
                    if (CommonUtils.isEmpty(apiResult.getOrderId())) {
                        msg = AppUtils.getStringByName("niu_super_toast_order_failed");
                    } else {
                        // The server signature is checked locally as md5 of good code, order id
                        // and app key, e.g. "G1" + "9001" + key.
                        String signature = EncodeUtils.md5(payParams.getGoodCode() +
                                apiResult.getOrderId() +
                                SdkSettings.getInstance().getAppKey());
                        if (signature.equals(apiResult.getSign())) {
                            // The order id is stored on the caller's payParams only after the
                            // signature matches, so a mismatched reply never assigns an id.
                            payParams.setNiuOrderId(apiResult.getOrderId());

                            success = true;
                        } else {
                            msg = AppUtils.getStringByName("niu_super_toast_order_data_failed");
                        }
                    }
                }

                ChannelHelper.getInstance().notifyPayResult(context, payParams, success, msg);
            }

            @Override
            public void onFailure() {
                // A failed request only shows a toast; notifyPayResult is not called in this case.
                AppUtils.showToast(AppUtils.getStringByName("niu_super_toast_order_failed"));
            }
        });
    }

    /**
     * Thin wrapper that returns the md5 digest of the given text.
     */
    private static String hash(String text) {
        return EncodeUtils.md5(text);
    }

    /**
     * Digests app id, role id, server id, user id, token and app key in that order with null
     * values replaced by empty text; app id 12, role "r1", server null, user "u9", token "t", key
     * "k" digest "12r1u9tk".
     */
    private static String buildSignature() {
        return EncodeUtils.md5(String.format("%d%s%s%s%s%s",
                SdkSettings.getInstance().getAppId(),
                CommonUtils.isNull(SdkSettings.getInstance().getRoleId()) ? "" : SdkSettings.getInstance().getRoleId(),
                CommonUtils.isNull(SdkSettings.getInstance().getServerId()) ? "" : SdkSettings.getInstance().getServerId(),
                CommonUtils.isNull(SdkSettings.getInstance().getUserId()) ? "" : SdkSettings.getInstance().getUserId(),
                CommonUtils.isNull(SdkSettings.getInstance().getToken()) ? "" : SdkSettings.getInstance().getToken(),
                SdkSettings.getInstance().getAppKey()));
    }

    /**
     * Posts to the main looper so the NoticeDialog is created and shown on the UI thread.
     */
    private static void showMessageDialog(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NoticeDialog noticeDialog = new NoticeDialog(context, message);
                noticeDialog.show();
            }
        });
    }

    /**
     * Shows a non-cancelable update dialog whose button opens the update URL, or enters the game
     * when there is no URL.
     */
    private static void showUpdateDialog(final Context context, final UpdateInfo updateInfo) {
        // An empty URL means there is nowhere to send the player, so the game is entered instead
        // of blocking on a dialog.
        if (updateInfo.getUrl().isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ChannelHelper.getInstance().enterGame();
                }
            });
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String title = updateInfo.getTitle();
                // Null or empty title and content fall back to the built-in default texts.
                if (CommonUtils.isNull(title) || CommonUtils.isEmpty(title)) {
                    title = "版本更新";
                }
                String content = updateInfo.getContent();
                if (CommonUtils.isNull(content) || CommonUtils.isEmpty(content)) {
                    content = "发现新版本啦~快快前往更新吧！";
                }
                // The positive button gets a null listener here; its real click handler is set
                // after show.
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setCancelable(false)
                        .setMessage(content)
                        .setPositiveButton("确定", null);

                // getButton returns the button only after the dialog has been shown, so show must
                // come before the listener is set.
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Replacing the button's own click handler keeps the dialog from closing, so the
                // non-cancelable dialog stays open after the browser is started.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is trimmed so surrounding spaces from the server do not break
                        // parsing.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(updateInfo.getUrl().trim()));
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // When no app can open the URL the exception text is shown as a toast
                            // and the dialog stays open.
                            ex.printStackTrace();
                            AppUtils.showToast(ex.toString());
                        }
                    }
                });

            }
        });
    }

    /**
     * 生成指定长度的【纯数字/字母+数字】字符串，至少包含两个数字
     *
     * @param numericOnly true - 仅生成数字字符串；false - 生成字母+数字字符串
     * @param length      返回字符串长度
     * @return 生成的字符串
     */
    public static String randomString(boolean numericOnly, int length) {

        // Digits are always in the alphabet; numericOnly false adds 24 lowercase letters without l
        // and o and all 26 uppercase letters, 60 characters in all.
        String sourceStr = "1234567890";
        if (!numericOnly)
            sourceStr = "abcdefghijkmnpqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" + sourceStr;
        int sourceLength = sourceStr.length();
        String resultStr;
        int onlyNumberCount = 0;
        boolean onlyNumber = true;
        // Builds a whole candidate string and starts over until it holds at least two digits; a
        // length below 2 can never meet that, so the loop would not end.
        do {
            resultStr = "";
            onlyNumberCount = 0;
            for (int i = 0; i < length; i++) {
                // Math.random is below 1, so the index stays within 0 to sourceLength - 1, e.g. 0
                // to 59 for the mixed alphabet.
                int index = (int) Math.floor(Math.random() * sourceLength);
                char cIndexI = sourceStr.charAt(index);
                if (cIndexI >= '0' && cIndexI <= '9') {
                    onlyNumberCount++;
                }

                resultStr += sourceStr.charAt(index);
            }
            // 数字不足两个时重新生成
            if (onlyNumberCount >= 2) {
                // Two or more digits end the loop; with numericOnly true the first pass always
                // qualifies for length 2 or more.
                onlyNumber = false;
            }
        } while (onlyNumber);

        // The returned string is exactly length characters long, and callers here use lengths 10
        // and 5.
        return resultStr;
    }
}
