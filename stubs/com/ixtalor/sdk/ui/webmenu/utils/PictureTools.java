/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.ui.webmenu.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.WebView;

/** The menu's photo album: opens the gallery. */
public class PictureTools {
    private static final PictureTools INSTANCE = new PictureTools();

    public static PictureTools getInstance() {
        return INSTANCE;
    }

    public void showPicture(WebView webView, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }
}
