/*
 * Shows a short toast with the running application as its context; posting to the main looper lets
 * any thread call it, so the toast appears later rather than during the call.
 */
package com.ixtalor.sdk.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, from any thread.
 */
public class ToastHelper {

    public static void show(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
