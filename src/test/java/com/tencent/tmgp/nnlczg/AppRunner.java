/*
 * Drives the app under Robolectric and prints what a user would see. run() builds the splash
 * screen, takes the screen it starts, builds the game screen from that intent, fires the
 * page-finished callback by hand, then calls the page bridge once per script line. Between steps,
 * step() advances the main looper in small slices, and report() prints new dialogs, started
 * screens and toasts. report() uses the dialogs, toasts and current fields to remember what it has
 * already printed. Every WebView made during the run gets PageShadow, so each loadUrl is printed
 * as well.
 */
package com.tencent.tmgp.nnlczg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app in Robolectric (the README's start command, not a test): the launcher, then the game screen; the
 * page's part is played from the calls in the file named by -Dcalls (one per line, e.g. sdkLogin() or
 * sdkRoleInfo("r1","hero","0","1","east")), or from -Dcall. Prints the screens, dialogs and toasts a user would
 * see, and each javascript: call the page receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRunner.PageShadow.class)
public class AppRunner {

    /** The game page: prints each javascript: call it receives. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Calling super first keeps the shadow's record of the last URL, which run() reads back
         * through getLastLoadedUrl.
         */
        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            // Script replies arrive as javascript: URLs and are printed whole; any other URL is
            // printed as a page load.
            System.out.println(url.startsWith("javascript:") ? "[page] " + url : "[page] loads " + url);
        }
    }

    /**
     * How many of ShadowDialog's shown dialogs report() has printed; it is also the index of the
     * next one to print.
     */
    private int dialogs;
    /**
     * The toast count last seen; report() prints only when the global count grows past it.
     */
    private int toasts;
    /**
     * The screen whose started intents report() drains. It stays null until the game screen
     * exists, so report() cannot consume the intent the splash starts.
     */
    private Activity current;

    @Test
    public void run() throws Exception {
        // Gives the app a fixed ANDROID_ID before any screen is built, so every read during the
        // run sees the same value.
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d41402abc4b2a76");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screen(splash);
        // Two seconds of looper time let the splash run its delayed start of the next screen.
        step(2000);
        // Read straight from the splash; current is still null here, so report() has not drained
        // this intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("[app] the splash opened no screen");
            return;
        }
        DemoH5GameMainAct game = Robolectric.buildActivity(DemoH5GameMainAct.class, next).setup().get();
        screen(game);
        current = game;
        step(1500);
        // The game_web view may be a container, so the first WebView inside it is searched for.
        WebView page = StartTest.systemWebView(game.findViewById(R.id.game_web));
        // Robolectric only records loadUrl, so the finished callback is fired by hand with the
        // last URL; it is skipped when nothing was loaded.
        if (shadowOf(page).getLastLoadedUrl() != null) {
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            System.out.println("[page] finished loading: " + page.getTitle());
        }
        step(1500);
        Object bridge = shadowOf(page).getJavascriptInterface("nngame_obj");
        for (String line : calls()) {
            // Blank lines and lines starting with # are skipped, so a calls file can hold
            // comments.
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("[page] calls nngame_obj." + line.trim());
            Object result = invoke(bridge, line.trim());
            if (result != null) {
                System.out.println("[page] got " + result);
            }
            // Three seconds after each call give posted replies and dialogs time to appear before
            // the next line runs.
            step(3000);
        }
    }

    /**
     * Lines from the -Dcalls file come first, then the single -Dcall line. With neither property
     * set, the list is empty and run() makes no bridge calls.
     */
    private static List<String> calls() throws Exception {
        List<String> lines = new ArrayList<>();
        String file = System.getProperty("calls");
        if (file != null && !file.isEmpty()) {
            lines.addAll(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
        }
        String one = System.getProperty("call");
        if (one != null && !one.isEmpty()) {
            lines.add(one);
        }
        return lines;
    }

    private static Object invoke(Object bridge, String call) throws Exception {
        // Group 1 is the method name. Group 2 is the text inside the parentheses, or null for a
        // bare name such as sdkLogin.
        Matcher m = Pattern.compile("(\\w+)\\s*(?:\\((.*)\\))?").matcher(call);
        if (!m.matches()) {
            throw new IllegalArgumentException("not a call: " + call);
        }
        List<String> args = new ArrayList<>();
        if (m.group(2) != null && !m.group(2).trim().isEmpty()) {
            // Each match reads one argument up to a comma or the end. A double-quoted value keeps
            // its inner text in group 2; any other value is group 1, trimmed. For "r1", 0 this
            // yields r1 and then 0.
            Matcher a = Pattern.compile("\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,]+)\\s*(,|$)").matcher(m.group(2));
            // The length check stops on an empty match, and the break stops once an argument
            // reaches the end of the text.
            while (a.find() && a.end() > a.start()) {
                args.add(a.group(2) != null ? a.group(2) : a.group(1).trim());
                if (a.end() >= m.group(2).length()) {
                    break;
                }
            }
        }
        // The first public method with the same name and argument count is used, inherited ones
        // included, so overloads are told apart only by count.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(m.group(1)) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    // An int parameter is parsed from its text, so 6 becomes the int 6; every
                    // other parameter gets the text as a String.
                    values[i] = type == int.class ? Integer.parseInt(args.get(i)) : args.get(i);
                }
                return method.invoke(bridge, values);
            }
        }
        throw new NoSuchMethodException(m.group(1) + " with " + args.size() + " arguments");
    }

    /**
     * Advances the main looper in 50 ms slices, so 2000 ms means 40 slices, each followed by a
     * report. The 5 ms real sleep gives background threads time to post their results, and an
     * interrupt ends the step early.
     */
    private void step(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
            report();
        }
    }

    private void report() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Prints only dialogs shown since the last report, each one once, with the visible texts
        // of its window joined by bars.
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            List<String> texts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("[dialog] " + String.join(" | ", texts));
        }
        // getNextStartedActivity removes the intent it returns, so each started screen is printed
        // once. An intent without a component is shown by its action and data.
        Intent opened = current == null ? null : shadowOf(current).getNextStartedActivity();
        if (opened != null) {
            System.out.println("[screen] opens " + (opened.getComponent() != null
                    ? opened.getComponent().getShortClassName() : opened.getAction() + " " + opened.getData()));
        }
        // Only the latest toast's text is printed, so if two toasts appear within one slice, the
        // first one is not shown.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Walks the tree depth first. Any view that is not VISIBLE is skipped along with its children,
     * and the non-empty text of each TextView, buttons included, is collected.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void screen(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getSimpleName());
    }
}
