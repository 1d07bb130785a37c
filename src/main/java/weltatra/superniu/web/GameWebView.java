/*
 * A WebView subclass that hosts web game content. The one-argument constructor also sets a fixed
 * background color, and the attribute-set constructor makes the view clickable; the three-argument
 * constructor only defers to WebView. None of the constructors apply the browser settings, so
 * JavaScript, file access, zoom, wide viewport, multiple windows, geolocation and no-cache loading
 * are in effect only after initWebViewSettings has run.
 */
package weltatra.superniu.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class GameWebView extends WebView {

    public GameWebView(Context context) {
        super(context);
        setBackgroundColor(85621);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Saves the canvas state before each child is drawn and restores it afterwards, so a
        // matrix or clip change left by one child does not carry over to the next child.
        canvas.save();
        boolean ret = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return ret;
    }

    /**
     * Both arguments go unread here; every change is applied to this view's own settings, obtained
     * through getSettings().
     */
    public void initWebViewSettings(WebView mGameWebView, Context context) {
        WebSettings webSettings = this.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        //支持定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 优先级RenderPriority.HIGH、NORMAL、LOW
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        // 文本编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for page scripts to call the @JavascriptInterface bridge objects
        // in the js package; the next line also lets scripts open windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
