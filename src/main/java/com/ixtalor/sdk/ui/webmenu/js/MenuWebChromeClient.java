/*
 * Answers a web page's file-chooser request with a two-item dialog and passes the page's callback
 * to the MediaCompatTools method for the item the user picks. The camera or gallery result reaches
 * the activity, not this client. For that reason the tools object is kept in a static field, and
 * the activity must forward its onActivityResult to the static method here so the result reaches
 * that object. Cancelling the dialog answers the page with an empty array.
 */
package com.ixtalor.sdk.ui.webmenu.js;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixtalor.sdk.ui.webmenu.utils.MediaCompatTools;

/**
 * The menu page's file chooser: take a photo or pick a picture; the result comes back through onActivityResult.
 */
public class MenuWebChromeClient extends WebChromeClient {
    /**
     * Static so that the activity's result can reach the tools of the last chooser that was
     * opened; a later chooser replaces it, and it stays set after a result.
     */
    private static MediaCompatTools pending;
    private final Activity activity;
    private final MediaCompatTools mediaCompat;

    public MenuWebChromeClient(Activity activity, MediaCompatTools mediaCompat) {
        this.activity = activity;
        this.mediaCompat = mediaCompat;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        pending = mediaCompat;
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            mediaCompat.takePhoto(activity, filePathCallback);
                        } else {
                            mediaCompat.startPictureForUris(activity, filePathCallback);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The page's callback gets an empty array, so the request is answered even
                        // when nothing is chosen.
                        filePathCallback.onReceiveValue(new Uri[]{});
                    }
                })
                .show();
        // Returning true tells the WebView that this client has taken over the request and will
        // answer filePathCallback.
        return true;
    }

    /** A camera or gallery result for the menu's last file chooser. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (pending != null) {
            pending.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
