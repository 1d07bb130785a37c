/*
 * Base for activities that show a single web page. initWebView finds the niusuper_web_container
 * view and applies cache, zoom, plugin and scroll settings, with the client supplied by the
 * subclass's createWebViewClient. getHeaders builds, on first use, a header map holding the
 * encrypted user agent for loads that need it.
 */
package weltatra.superniu.android.sdk.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import weltatra.superniu.android.niusdklib.util.AppUtils;
import weltatra.superniu.android.niusdklib.util.CommonUtils;
import weltatra.superniu.android.niusdklib.util.RequestParams;

public abstract class WeltatraGameBaseWebActivity extends NiuSuperBaseActivity implements View.OnClickListener {

    private static final String TAG = "WeltatraGameBaseWebActivity";

    protected WebView webView;

    private Map<String, String> headers;

    /**
     * Subclasses must call setContentView with a layout holding niusuper_web_container before
     * this. If the id isn't found, webView stays null and no settings are applied.
     */
    protected void initWebView() {
        // 初始化Web控件
        webView = (WebView) findViewById(AppUtils.getIdResId("niusuper_web_container"));

        if (CommonUtils.isNotNull(webView)) {

            webView.requestFocus();
            // LOAD_NO_CACHE makes each load go to the network instead of reusing cached pages.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setWebViewClient(createWebViewClient());
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        }

    }

    protected abstract WebViewClient createWebViewClient();

    protected Map<String, String> getHeaders() {
        // The map is created once and the header is added only once, so the user agent is computed
        // on first use and reused afterwards.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }

        if (!headers.containsKey("User-Agent1")) {
            headers.put("User-Agent1", RequestParams.getEncryptedUserAgent());
        }

        return headers;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Required by View.OnClickListener; it does nothing here.
     */
    @Override
    public void onClick(View v) {}
}
