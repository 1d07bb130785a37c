/*
 * Shows a titled dialog holding a WebView that loads a single URL, with its layout, style and
 * views looked up by name in the host app's package. onCreate inflates nngame_web_dialog and then
 * calls initViews, which sets the title, wires the close and back controls, configures the WebView
 * and starts loading url. The client from createWebViewClient reveals backButton whenever a link
 * is followed and passes .apk links to the system. Tapping backButton reloads the first URL
 * instead of stepping back through the page history.
 */
package weltatra.superniu.android.niusdklib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class WebDialog extends Dialog {
    private Context context;
    private String title;
    private String url;
    private TextView titleView;

    private Button closeButton;
    private WebView webView;
    private ImageView backButton;
    private Boolean hasNavigated = false;
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    public WebDialog(Context context, String title, String url) {
        super(context, context.getResources().getIdentifier("NiuSuperstyle_dialog", "style", context.getPackageName()));
        this.context = context;
        this.title = title;
        this.url = url;
        Log.e("url=",url);
    }

    protected void initViews() {
        titleView = (TextView) findViewById(context.getResources().getIdentifier("niu_title", "id", context.getPackageName()));
        titleView.setText(title);
        // Close only dismisses the dialog; the caller in the consent dialog builds a new one for
        // the next link tap.
        closeButton = (Button) findViewById(context.getResources().getIdentifier("niu_tongyi", "id", context.getPackageName()));
        webView = (WebView) findViewById(context.getResources().getIdentifier("niu_web", "id", context.getPackageName()));
        backButton = (ImageView) findViewById(context.getResources().getIdentifier("niu_img_web_back", "id", context.getPackageName()));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE makes every load, including the reload triggered by backButton, fetch from
        // the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 加载方式设置
// WebView 设置是否支持缩放 true表示支持
        webView.getSettings().setSupportZoom(false);
// WebSettings PluginState枚举类：ALWAYS， ON， OFF 插件的状态
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(createWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns to the starting page by loading url again instead of calling goBack(),
                // then hides itself until another link is followed.
                webView.loadUrl(url);
                backButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The returned client reads this dialog's backButton and context, so it must be created after
     * initViews has found backButton, as it is here.
     */
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                hasNavigated = true;
                Log.i("网址", "shouldOverrideUrlLoading" + WebDialog.this.webView.canGoBack());
                // Every intercepted link, including an .apk link that never loads in the WebView,
                // makes the back control visible.
                backButton.setVisibility(View.VISIBLE);
                // apk 链接交给系统处理
                if (url.endsWith(".apk")) {
                    // The .apk URL is handed to the system as an ACTION_VIEW intent, and returning
                    // true stops the WebView from loading it itself.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(i);
                    return true;
                }
                // For any other link the default client result lets the WebView load the page in
                // place.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
            }

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(context.getResources().getIdentifier("nngame_web_dialog", "layout", context.getPackageName()));
        initViews();

    }
}
