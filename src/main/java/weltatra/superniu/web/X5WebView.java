/*
 * A WebView from the com.tencent.smtt.sdk library; the three standard constructors pass straight
 * to the super class, so it can be built in code or inflated from a layout.
 */
package weltatra.superniu.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The game's web view, on the X5 core.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
