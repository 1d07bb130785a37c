/*
 * Replaces the WebView's JavaScript alert with a native dialog on the given activity. The alert
 * text appears under a fixed title with a single confirm button, and the dialog cannot be
 * dismissed any other way.
 */
package weltatra.superniu.android.niusdklib.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AlertChromeClient extends WebChromeClient {
    Activity activity;

    public AlertChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells WebView that the alert is handled here, so the page stays blocked
        // until the button calls result.confirm().
        return true;
    }

}
