/*
 * Checks the start of the app, from the splash screen to the game page load. It also provides
 * systemWebView and waitForUrl, which the game screen tests and AppRunner use to find the page and
 * wait for its URL.
 */
package com.tencent.tmgp.nnlczg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import weltatra.superniu.android.sdk.open.SdkJobs;

/** The start: splash → permissions → game screen → SDK init → the game page loads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Depth-first search that returns the first WebView at or under view, or null when there is
     * none. Callers work the same whether game_web is the WebView itself or a container around it.
     */
    static WebView systemWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = systemWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void splashOpensTheGameScreenWhichInitsTheSdkAndLoadsTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash start the game screen and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DemoH5GameMainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Runs before the game screen is built, as in the other game screen tests.
        SdkJobs.agreedDevice();
        DemoH5GameMainAct game = Robolectric.buildActivity(DemoH5GameMainAct.class, next).setup().get();
        WebView page = systemWebView(game.findViewById(R.id.game_web));
        assertNotNull(page);
        // The URL is checked only after the wait for any loaded address, then compared with the
        // game_url string.
        SdkJobs.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(game.getString(R.string.game_url), shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Waits until the last loaded URL starts with prefix. If the wait ends without that,
     * assertEquals always fails here, and its message shows both the prefix and the actual URL.
     */
    static void waitForUrl(WebView page, String prefix) {
        SdkJobs.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().startsWith(prefix));
        String url = shadowOf(page).getLastLoadedUrl();
        if (url == null || !url.startsWith(prefix)) {
            assertEquals(prefix, url);
        }
    }
}
