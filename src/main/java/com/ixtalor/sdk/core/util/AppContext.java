package com.ixtalor.sdk.core.util;

import android.app.Application;

/**
 * The running app, for the helpers that are called without a context.
 */
class AppContext {
    static Application get() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
