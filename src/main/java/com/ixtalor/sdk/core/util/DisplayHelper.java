/*
 * Converts dp to pixels with the screen density, rounding half up; for example, 10 dp at density
 * 1.5 gives 15.
 */
package com.ixtalor.sdk.core.util;

import android.content.Context;

/**
 * Screen units.
 */
public class DisplayHelper {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
