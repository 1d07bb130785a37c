/*
 * Shows a notice page from the given URL in a dialog that only its close button dismisses.
 * onCreate binds the title, close button and WebView, then loadNotice configures the WebView. With
 * network it loads the page with a signed request header; without network it shows a toast and
 * dismisses. The chrome client copies each page title into the title view. The WebView client
 * keeps SDK server links inside the dialog with the same header and hands .apk links to an outside
 * viewer.
 */
package weltatra.superniu.android.sdk.notice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

import weltatra.superniu.android.sdk.config.ServerUrls;
import weltatra.superniu.android.sdk.helper.NiuSuperHelperProvider;
import weltatra.superniu.android.sdk.util.CommonUtils;
import weltatra.superniu.android.sdk.util.NetworkUtils;
import weltatra.superniu.android.sdk.util.RequestParams;
import weltatra.superniu.android.sdk.util.UiUtils;

public class NoticeDialog extends Dialog {

    private ImageButton closeButton;
    private TextView titleView;
    private WebView webView;

    private String url;
    private Context context;

    public NoticeDialog(Context context, String url) {
        super(context, UiUtils.getStyleResId("NiuSuperstyle_dialog"));
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(UiUtils.getLayoutResId("niu_super_notice_dialog"));

        this.titleView = (TextView) findViewById(UiUtils.getIdResId("niusuper_viewid_mTitleView_view_notice"));
        this.closeButton = (ImageButton) findViewById(UiUtils.getIdResId("niusuper_viewid_mCloseView_view_notice"));
        this.webView = (WebView) findViewById(UiUtils.getIdResId("niusuper_viewid_web_container"));

        // Closing also notifies the helper provider, so the notice's owner learns it is gone.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                NiuSuperHelperProvider.getHelper().onNoticeClosed();
            }
        });

        loadNotice();
    }

    /**
     * The empty body means the back key neither closes nor cancels the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Created along with the dialog but reads titleView only when a title arrives, after onCreate
     * has bound the view.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            NoticeDialog.this.titleView.setText(title);
        }
    };

    protected void loadNotice() {
        if (CommonUtils.isNotNull(webView)) {
            webView.requestFocus();
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setWebViewClient(createWebViewClient());
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        }
        webView.setWebChromeClient(chromeClient);

        if (!NetworkUtils.isNetworkAvailable(context)) {
            UiUtils.showToastText("公告无法显示，网络有问题");
            dismiss();
        } else {
            // The signature travels in a custom header named User-Agent1; the WebView's standard
            // user agent is left as it is.
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("User-Agent1", RequestParams.getSign());
            webView.loadUrl(url, header);
        }
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks run in order, so any URL ending in .apk goes to an ACTION_VIEW intent
                // even when it is on an SDK server.
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } else if (url.contains(ServerUrls.getInstance().getInsUrl()) ||
                        url.contains(ServerUrls.getInstance().getSdkUrl()) ||
                        url.contains(ServerUrls.getInstance().getSdkrUrl())) {
                    // SDK服务器的地址带上请求头在当前页面加载
                    HashMap<String, String> header = new HashMap<String, String>();
                    header.put("User-Agent1", RequestParams.getSign());
                    webView.loadUrl(url, header);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Returns true for both handled branches, which have already started their own
                // navigation; for SDK links this stops the WebView's default load, which would
                // lack the signed header.
                return true;
            }
        };
    }
}
