/*
 * Hosts a voucher payment page in a WebView and carries the order through to a result screen. On
 * create it reads NiuSuperPayParams from the intent, sets up the web view and posts a signed form
 * of player, role and order data to the pay URL. The page talks back through JsBridge, whose
 * close() and pay() only post messages to the shared ProgressHandler, so the real work resumes on
 * the handler's thread. A pay request signs and posts the order data and checks the MD5 sign of
 * the reply. It then hands the pay info to PayThread, whose Alipay result comes back as message 1
 * and is parsed into a success or failure passed to NiuSuperVoucherResultActivity.
 */
package weltatra.superniu.android.sdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import weltatra.superniu.android.niusdklib.dialog.PayHelper;
import weltatra.superniu.android.niusdklib.config.ApiUrls;
import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.device.AlertChromeClient;
import weltatra.superniu.android.niusdklib.model.PayOrderResponse;
import weltatra.superniu.android.niusdklib.request.BaseRequest;
import weltatra.superniu.android.niusdklib.request.PostRequest;
import weltatra.superniu.android.niusdklib.request.ProgressHandler;
import weltatra.superniu.android.niusdklib.util.AppUtils;
import weltatra.superniu.android.niusdklib.util.CommonUtils;
import weltatra.superniu.android.niusdklib.util.EncodeUtils;
import weltatra.superniu.android.niusdklib.util.MessageUtils;
import weltatra.superniu.android.niusdklib.util.NetworkUtils;
import weltatra.superniu.android.niusdklib.util.RequestParams;
import weltatra.superniu.android.niusdklib.util.SdkLog;
import weltatra.superniu.android.niusdklib.web.JsBridge;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/** 代金券支付页面 */
public class NiuSuperVoucherActivity extends WeltatraGameBaseWebActivity {

    /**
     * Read from the intent extra VOUCHER_ORDER_DATA in loadPayParams and left null if that extra
     * is missing; onCreate then stops before the web view is set up, and both request builders
     * read it.
     */
    private NiuSuperPayParams payParams;
    private static final String TAG = "NiuSuperVoucherActivity";

    /**
     * Dismissed and cleared by dismissProgressDialog when the Alipay result arrives; null means
     * there is nothing to dismiss.
     */
    public ProgressDialog progressDialog = null;
    private ImageView leftView;
    private TextView titleView;
    private Button rightButton;

    /**
     * Shared message hub: the JS bridge, the web view client, the request callbacks and PayThread
     * all post here, so the branches below run on the handler's thread rather than the caller's.
     * Codes other than those matched below get no action from this listener.
     */
    ProgressHandler handler = new ProgressHandler(this, new ProgressHandler.MessageListener() {

        @Override
        public void onMessage(Message msg) {
            // 网页发起支付
            if (108 == msg.what) {
                // arg1 carries the order type set by the JS bridge, which is 1 from pay(), and obj
                // carries the string the page passed in.
                requestPayOrder(msg.arg1, (String) msg.obj, "", "");
            }
            // 获取订单成功
            else if (109 == msg.what) {
                // Reached only after requestPayOrder found that the reply's sign matched
                // createSign, so the pay info handed on belongs to that checked order.
                onPayResult((PayOrderResponse) msg.obj);
            }
            // 关闭当前页面
            else if (10000000 == msg.what) {
                finish();
            }
            // 支付宝支付回调
            else if (1 == msg.what) {
                String result = (String) msg.obj;

                dismissProgressDialog();
                try {
                    // Cuts the status out of text shaped like resultStatus={9000};memo={...}.
                    // indexOf("resultStatus=") plus 14 skips the 13-character key and the opening
                    // brace, and the end is the closing brace just before ;memo=, which gives
                    // 9000. If ;memo= is missing, indexOf returns -1 and substring throws, which
                    // sends control to the catch below.
                    String resultStatus = result.substring(result.indexOf("resultStatus=") + 14, result.indexOf("};memo="));
                    // 9000 is treated as success; any other status is reported as a failure
                    // together with its memo.
                    if (resultStatus.equals("9000")) {
                        startResultActivity(1, "");
                    }
                    else {
                        // memo={ is 6 characters, so +6 starts right after the brace. The next
                        // line cuts at the first closing brace, so memo={abc};result={} gives abc.
                        String memo = result.substring(result.indexOf("memo={") + 6);
                        memo = memo.substring(0, memo.indexOf("}"));
                        // The failure text becomes status-memo, so a status of 4000 with memo abc
                        // gives 4000-abc, which the result page appends to its failure
                        // description.
                        startResultActivity(0, resultStatus + "-" + memo);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // When the text can't be parsed, a non-empty raw result is shown in a dialog
                    // instead of opening the result page, so this activity stays open.
                    if (CommonUtils.isNotEmpty(result)) {
                        PayHelper.showPayDialog(NiuSuperVoucherActivity.this, "", result, CommonUtils.getDrawableId(NiuSuperVoucherActivity.this, AppUtils.getContext().getPackageName(), "niusuper_alipay_info"));
                    }
                }
            }
        }
    });

    /**
     * 检测原订单信息
     */
    private String createSign(PayOrderResponse model) {
        // Rebuilds the sign expected on an order reply: the MD5 of app id, order id, pay token,
        // user id, user token and app key, joined in that order with no separator. requestPayOrder
        // compares it with the reply's sign field, and only a match lets the order go on to
        // payment.
        String sign = EncodeUtils.md5(SdkSettings.getInstance().getAppId() + model.getOrderId() + model.getPayToken() + SdkSettings.getInstance().getUserId() + SdkSettings.getInstance().getToken() + SdkSettings.getInstance().getAppKey());
        return sign;
    }

    /**
     * 跳转支付结果页
     */
    private void startResultActivity(int isSuccess, String backMsg) {
        // Status and message travel as extras that NiuSuperVoucherResultActivity.parseIntent reads
        // under the same keys, so the key strings here and there must stay identical. That page
        // treats 1 as success and 0 as failure.
        Intent intent = new Intent(NiuSuperVoucherActivity.this, NiuSuperVoucherResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("", isSuccess);
        bundle.putString("APPAAME_BACKSENDMESSAGE", backMsg);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing takes the payment page off the back stack, so it is not resumed when the
        // result page closes.
        finish();
    }

    /**
     * 请求订单
     */
    private void requestPayOrder(int type, String payType, String ranCode, String order_amount) {

        // Message 102 is posted before the request is built, and 103 is posted first thing in both
        // callbacks below.
        MessageUtils.sendMessage(handler, 102);

        // Only the timestamp and app id go in the query string; the order data itself travels in
        // the POST body.
        String url = String.format("%s?timestamp=%s&app_id=%d", ApiUrls.getInstance().getSecureOrderUrl(), getTimestamp(), SdkSettings.getInstance().getAppId());

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // Format arguments must stay in the same order as the placeholders, and %d for app_id
        // needs getAppId() to return an integer type or String.format throws. Null session values
        // are replaced so those fields are sent empty rather than as the word null.
        String params = String.format("payamount=%s&currencycount=%s&goodmultiple=%s&goodsid=%s&cp_order_id=%s&app_id=%d&role_id=%s&role_name=%s&area_server_id=%s&area_server_name=%s&user_id=%s&nickname=%s&mac=%s&usertoken=%s&md5=%s&payexpanddata=%s&sdkver=%s&%s",
                        payParams.getPayAmount() / 100, // 玩家支付金额
                        payParams.getGoodCount(), // NBI数量
                        payParams.getGoodMultiple(), //订单商品对应nbi兑换倍数
                        payParams.getGoodCode(), //计费代码
                        payParams.getPayCPOrder(), // 充值订单id
                        SdkSettings.getInstance().getAppId(),
                        CommonUtils.isNull(SdkSettings.getInstance().getRoleId()) ? "" : SdkSettings.getInstance().getRoleId(),
                        CommonUtils.isNull(SdkSettings.getInstance().getRoleName()) ? "" : SdkSettings.getInstance().getRoleName(),
                        CommonUtils.isNull(SdkSettings.getInstance().getServerId()) ? "" : SdkSettings.getInstance().getServerId(),
                        CommonUtils.isNull(SdkSettings.getInstance().getServerName()) ? "" : SdkSettings.getInstance().getServerName(),
                        CommonUtils.isNull(SdkSettings.getInstance().getUserId()) ? "" : SdkSettings.getInstance().getUserId(),
                        CommonUtils.isNull(SdkSettings.getInstance().getNickname()) ? "" : SdkSettings.getInstance().getNickname(),

                        AppUtils.getWifiMacAddress(),
                        CommonUtils.isNull(SdkSettings.getInstance().getToken()) ? "" : SdkSettings.getInstance().getToken(),
                        createVerifySign(),
                        CommonUtils.isNull(SdkSettings.getInstance().getOrderId()) ? "" : SdkSettings.getInstance().getOrderId(),
                        "",
                        RequestParams.buildQueryString()
                );
        // The whole query string is signed with the configured key and sent as a single form
        // field.
        nameValuePairs.add(new BasicNameValuePair("", EncodeUtils.signWithConfigKey(params)));

        new PostRequest(url, nameValuePairs, RequestParams.getEncryptedUserAgent(), new BaseRequest.ResultListener() {

            @Override
            public void onFailure() {
                // On a request failure, 101 is posted with an empty message.
                MessageUtils.sendMessage(handler, 103);
                MessageUtils.sendMessage(handler, 101, "");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                MessageUtils.sendMessage(handler, 103);
                PayOrderResponse payOrderResponse = new PayOrderResponse(jsonObject);
                SdkLog.logError("", jsonObject.toString());
                // 失败
                int msgFailed = 101;
                // Reply checks run in order. Result code 1 sends 101 with the server's pay info as
                // the message, an empty order id sends 101 with no text, a sign matching
                // createSign moves on, and anything else sends 101.
                if ("1".equals(payOrderResponse.getResultCode())) {
                    MessageUtils.sendMessage(handler, msgFailed, payOrderResponse.getPayInfo());
                }
                else if (CommonUtils.isEmpty(payOrderResponse.getOrderId())) {
                    MessageUtils.sendMessage(handler, 101, "");
                }
                else if (payOrderResponse.getSign().equals(createSign(payOrderResponse))) {
                    // Only order type 1 goes on to message 109 and the pay thread; a matching sign
                    // with any other type posts nothing further.
                    if (1 == type) {
                        MessageUtils.sendMessage(handler, 109, payOrderResponse);
                    }
                }
                else {
                    MessageUtils.sendMessage(handler, 101, "");
                }
            }
        });
    }

    /**
     * Returns false for a null or empty name and for names the package manager throws
     * NameNotFoundException on; any other lookup counts as installed.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        if (packagename == null || "".equals(packagename)) { return false; }
        try {
            context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void onPayResult(PayOrderResponse response) {
        // The pay call runs on its own thread, and its outcome comes back to handler as message 1.
        new PayThread(this, response.getPayInfo()).start();
    }

    /**
     * Back is ignored, so the page is left only through the title bar's left view, the page's
     * close() call or a result page.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppUtils.getLayoutResId("niu_super_payment_act"));
        // Params must be loaded before initWebView, because loadPayPage builds its form from them.
        loadPayParams();

        // Without params a toast is shown and setup stops; the activity stays open with no page
        // loaded.
        if (CommonUtils.isNull(payParams)) {
            AppUtils.showToast("");
            return;
        }

        initWebView();
    }

    private void loadPayParams() {
        // Reads the serialized params; a missing intent or missing extras leave payParams null.
        if (CommonUtils.isNotNull(getIntent()) && getIntent().getExtras() != null) {
            payParams = (NiuSuperPayParams) getIntent().getExtras().getSerializable("VOUCHER_ORDER_DATA");
        }
    }

    private void loadPayPage() {
        // Posts 104 before loading; the web view client posts 103 from onPageFinished.
        MessageUtils.sendMessage(handler, 104);
        String timestamp = getTimestamp();
        // The query carries version 3, the timestamp, the app id and the goods code, while player,
        // role and order fields go in the POST body below.
        String url = String.format("%s?v=%s&timestamp=%s&app_id=%d&goodid=%s", ApiUrls.getInstance().getPayUrl(), "3", timestamp, SdkSettings.getInstance().getAppId(), payParams.getGoodCode());

        // Same fields as the order request plus the game name, but area_server_id, role_name and
        // role_id come in a different order, which the arguments below follow. Argument order must
        // still match the placeholders one for one.
        String params = String.format("gamename=%s&payamount=%s&currencycount=%s&goodmultiple=%s&goodsid=%s&app_id=%d&area_server_id=%s&role_name=%s&role_id=%s&area_server_name=%s&user_id=%s&nickname=%s&mac=%s&usertoken=%s&md5=%s&payexpanddata=%s&sdkver=%s&%s",
                        payParams.getGameName(),//游戏名称
                        payParams.getPayAmount() / 100, //人民币金额（元）
                        payParams.getGoodCount(), //nbi数量
                        payParams.getGoodMultiple(), //订单商品对应nbi兑换倍数
                        payParams.getGoodCode(), //计费代码
                        SdkSettings.getInstance().getAppId(),
                        CommonUtils.isNull(SdkSettings.getInstance().getServerId()) ? "" : SdkSettings.getInstance().getServerId(),// 区服
                        CommonUtils.isNull(SdkSettings.getInstance().getRoleName()) ? "" : SdkSettings.getInstance().getRoleName(),
                        CommonUtils.isNull(SdkSettings.getInstance().getRoleId()) ? "" : SdkSettings.getInstance().getRoleId(),
                        CommonUtils.isNull(SdkSettings.getInstance().getServerName()) ? "" : SdkSettings.getInstance().getServerName(),
                        CommonUtils.isNull(SdkSettings.getInstance().getUserId()) ? "" : SdkSettings.getInstance().getUserId(), // 用户账号id
                        CommonUtils.isNull(SdkSettings.getInstance().getNickname()) ? "" : SdkSettings.getInstance().getNickname(),  //昵称
                        AppUtils.getWifiMacAddress(),// mac地址
                        CommonUtils.isNull(SdkSettings.getInstance().getToken()) ? "" : SdkSettings.getInstance().getToken(), //usertoken

                        createVerifySign(),// md5
                        CommonUtils.isNull(SdkSettings.getInstance().getOrderId()) ? "" : SdkSettings.getInstance().getOrderId(),
                        "",
                        RequestParams.buildQueryString()
                );

        String alldata = String.format("", EncodeUtils.signWithConfigKey(params));
        // postUrl sends these bytes as the request body and shows the server's response in the web
        // view.
        getWebView().postUrl(url, EncodingUtils.getBytes(alldata, "BASE64"));
    }

    private String createVerifySign() {
        // Null session values are replaced by empty strings before formatting. The formatted text
        // then goes through EncodeUtils.md5, and both request builders send the result as the md5
        // field.
        String beSign = String.format("", SdkSettings.getInstance().getAppId(), CommonUtils.isNull(SdkSettings.getInstance().getRoleId()) ? "" : SdkSettings.getInstance().getRoleId(), CommonUtils.isNull(SdkSettings.getInstance().getServerId()) ? "" : SdkSettings.getInstance().getServerId(),// 区服
                CommonUtils.isNull(SdkSettings.getInstance().getUserId()) ? "" : SdkSettings.getInstance().getUserId(), // 用户账号id
                CommonUtils.isNull(SdkSettings.getInstance().getToken()) ? "" : SdkSettings.getInstance().getToken(),
                SdkSettings.getInstance().getAppKey()
        );
        return EncodeUtils.md5(beSign);
    }

    private String getTimestamp()
    {
        // Both the page URL and the order URL get their timestamp from this one helper.
        return weltatra.superniu.android.niusdklib.util.CommonUtils.getTimestamp();
    }

    @Override
    protected void initWebView() {
        // super finds and configures the web view first; getWebView() returns null before that
        // call.
        super.initWebView();
        titleView = findViewById(AppUtils.getIdResId("mTextView_niusuper_view_titlebar"));
        leftView = findViewById(AppUtils.getIdResId("mLeftView_niusuper_view_titlebar"));
        rightButton = findViewById(AppUtils.getIdResId("mRightView_niusuper_view_titlebar"));

        // The right title button is hidden. The left view acts as cancel and sends failure with a
        // cancel message to the result page.
        rightButton.setVisibility(View.GONE);
        leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startResultActivity(0, "用户取消支付");
            }
        });

        getWebView().getSettings().setJavaScriptEnabled(true);
        // Sets a second instance from the same factory, replacing the one the base class
        // installed.
        getWebView().setWebViewClient(createWebViewClient());
        // 启用支持javascript的弹窗
        getWebView().setWebChromeClient(new AlertChromeClient(this) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title bar mirrors the title of each page that loads.
                titleView.setText(title);
                super.onReceivedTitle(view, title);
            }
        });

        // JavaScript interface methods are called on a WebView background thread, so both
        // callbacks only post messages and leave the work to handler.
        getWebView().addJavascriptInterface(new JsBridge(new JsBridge.WebActionListener() {

            @Override
            public void close() {

                // 关闭webview, 结束当前Activity
                MessageUtils.sendMessage(handler, 10000000);
            }

            @Override
            public void pay(String orderType) {

                SdkLog.logError("param_goodsid", "" + orderType);
                // arg1 is fixed to 1, the order type that requestPayOrder later lets through to
                // payment.
                MessageUtils.sendMessage(handler, 108, 1, orderType);

            }

        }), "");
        getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Without a network only a toast is shown. The page is not loaded, and nothing retries
        // when the network comes back.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showToastById(AppUtils.getStringResId("weltatra_hint_has_not_network"));
        }
        else {
            loadPayPage();
        }
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                SdkLog.logDebug(TAG, "onPageFinished:" + url);
                super.onPageFinished(view, url);
                // Posts 103 to pair with the 104 sent before loading.
                MessageUtils.sendMessage(handler, 103);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                SdkLog.logDebug(TAG, "onPageStarted:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                SdkLog.logDebug(TAG, String.format("onReceivedError:errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl));
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SdkLog.logDebug(TAG, "shouldOverrideUrlLoading: " + url);
                // Returning true keeps the WebView from loading the URL itself. Links ending in
                // .apk are handed to whatever app handles ACTION_VIEW for them.
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                else
                    if (url.startsWith("")) {

                        return true;
                    }
                    else
                        if (url.startsWith("")) {
                        return true;
                    }
                    else {
                        // URLs containing any of the three SDK base URLs are reloaded with
                        // getHeaders(), so they carry the User-Agent1 header that a plain
                        // navigation would not add.
                        if (url.contains(ApiUrls.getInstance().getCommonBaseUrl()) || url.contains(ApiUrls.getInstance().getLoginBaseUrl()) || url.contains(ApiUrls.getInstance().getSuperBaseUrl())) {
                            getWebView().loadUrl(url, getHeaders());
                            return true;
                        }
                        else {
                            // App-scheme links open the matching app only when its package is
                            // installed; otherwise a toast is shown. Either way the web view does
                            // not try to load the scheme itself.
                            if (url.startsWith("weixin:")) { //微信处理
                                if (NiuSuperVoucherActivity.isPackageInstalled(NiuSuperVoucherActivity.this, "com.tencent.mm")) {
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                }
                                else {
                                    AppUtils.showToast("");
                                }
                                return true;
                            }
                            else if (url.startsWith("alipays:")) { //支付宝处理
                                if (NiuSuperVoucherActivity.isPackageInstalled(NiuSuperVoucherActivity.this, "com.eg.android.AlipayGphone")) {
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                }
                                else {
                                    AppUtils.showToast("若要使用支付宝客户端进行支付\n请先下载并安装支付宝客户端");
                                }
                                return true;
                            }

                            // Any other URL follows the default WebViewClient behavior.
                            return super.shouldOverrideUrlLoading(view, url);
                        }

                    }

            }

        };
    }

    /**
     * Calling this again after a dismissal does nothing, because the field is cleared. Exceptions
     * from dismiss are printed and swallowed.
     */
    public void dismissProgressDialog() {
        try {

            if (null != progressDialog) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before destroy(), so the destroyed view is not
        // left in the layout, and it is torn down before super.onDestroy.
        if (getWebView() != null) {
            ViewGroup parent = (ViewGroup) getWebView().getParent();
            if (parent != null) {
                parent.removeView(getWebView());
            }
            getWebView().removeAllViews();
            getWebView().destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
