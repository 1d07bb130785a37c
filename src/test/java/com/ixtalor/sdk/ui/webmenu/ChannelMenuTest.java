/*
 * Robolectric tests of the channel SDK's menu as the game uses it. Each test calls
 * SdkJobs.agreedDevice, starts an activity, initialises WeltatraSuper with a listener that records
 * result codes, and waits for the login code 66173000. openMenu resumes the game, clicks the
 * visible float button and idles the main looper until the fragment tagged xt_menu exists. The
 * tests then drive the page's JavaScript bridge, the dialog's back key, the sign-out commands and
 * the web file chooser, and they check the debug log switch.
 */
package com.ixtalor.sdk.ui.webmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;

import com.ixtalor.sdk.core.util.LogHelper;
import com.ixtalor.sdk.open.XTSDKApi;
import com.ixtalor.sdk.ui.webmenu.js.MenuJavascript;
import com.ixtalor.sdk.ui.webmenu.utils.MediaCompatTools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import weltatra.superniu.android.sdk.open.SdkJobs;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

/** The channel SDK's menu: the float button, the menu page, its commands and its file chooser. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMenuTest {
    /**
     * Every code the SDK listener reports, in order; the tests wait on it with SdkJobs.await and
     * clear it between logins.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Activity game;

    @Before
    public void loggedIn() {
        SdkJobs.agreedDevice();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses app id 1001 and screen 1. The lambda is the only listener, so codes sees every
        // finishProcess call.
        WeltatraSuper.getInstance().init(game, 1001, "nnlczg0123456789", 1, (code, bundle) -> codes.add(code));
        WeltatraSuper.getInstance().login(game);
        // Blocks until the login code arrives, so each test starts logged in.
        SdkJobs.await(() -> codes.contains(66173000));
    }

    private WebViewMenuFragment openMenu() {
        // The float button is searched for after onResume; the first test checks that onPause
        // hides the float window again.
        WeltatraSuper.getInstance().onResume(game);
        Button ball = findButton(game.getWindow().getDecorView(), "菜单");
        assertNotNull(ball);
        ball.performClick();
        // The pending fragment transaction and then the queued main-thread work both run before
        // the fragment is looked up by tag.
        game.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (WebViewMenuFragment) game.getFragmentManager().findFragmentByTag("xt_menu");
    }

    /**
     * Searches the view tree depth-first for a visible Button with exactly this text. The first
     * match in child order wins, and null means none.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) && view.getVisibility() == View.VISIBLE) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView page(WebViewMenuFragment menu) {
        // The view id is resolved by name in the game's package resources, so a change of package
        // name breaks this lookup.
        return menu.getView().findViewById(menu.getResources().getIdentifier("xt_webview_menu", "id", "com.tencent.tmgp.nnlczg"));
    }

    @Test
    public void floatButtonOpensTheMenuPageAtTheStartEdge() {
        WebViewMenuFragment menu = openMenu();
        assertNotNull(menu);
        WindowManager.LayoutParams window = menu.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.START, window.gravity);
        // The width is 300 dp converted to pixels and rounded: at density 1.5 this is
        // 300*1.5+0.5=450.5, cast to 450.
        assertEquals((int) (300 * game.getResources().getDisplayMetrics().density + 0.5f), window.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.height);
        WebView page = page(menu);
        assertEquals("http://127.0.0.1:18080/menu.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The page keeps its default user agent with " __webSdk" appended.
        assertTrue(page.getSettings().getUserAgentString().endsWith(" __webSdk"));
        assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof MenuJavascript);

        // With history available, back steps the page back once and the dialog stays open; without
        // history, the same key pair closes the dialog.
        shadowOf(page).setCanGoBack(true);
        menu.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.getDialog().isShowing());
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        // Pausing the game hides the float window even while the menu is open.
        WeltatraSuper.getInstance().onPause(game);
        assertFalse(XTSDKApi.with().isFloatWindowShown());

        shadowOf(page).setCanGoBack(false);
        menu.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.getDialog().isShowing());
    }

    @Test
    public void menuCommandsAnswerThePage() throws Exception {
        WebViewMenuFragment menu = openMenu();
        MenuJavascript js = (MenuJavascript) shadowOf(page(menu)).getJavascriptInterface("Android");

        // getUserInfo and getGameInfo return JSON text, so it is parsed before the fields are
        // checked; ids come back as strings even where init took an int, as with 1001.
        assertEquals("10086001", new JSONObject(js.getUserInfo()).getString("uid"));
        JSONObject gameInfo = new JSONObject(js.getGameInfo());
        assertEquals("1001", gameInfo.getString("gameId"));
        assertEquals("3011", gameInfo.getString("promoteId"));
        assertTrue(js.getAutoLogin());
        // setAutoLogin reports the call as handled, and the new value is read back at once.
        assertTrue(js.setAutoLogin(false));
        assertFalse(js.getAutoLogin());
        assertEquals("2.1.6", js.getVersion());
        assertFalse(js.showJiasuqi());
        assertEquals(0, js.getJiaSuNumber());

        assertTrue(js.startApp("pay", "7"));
        assertEquals("xt3011://app/pay?value=7", shadowOf(game).getNextStartedActivity().getData().toString());
        js.setPassword();
        // After setPassword, the stored account's password flag reads 1.
        assertEquals(1, com.ixtalor.sdk.ui.data.db.AccountManager.with().getAccount().getHasPassword());

        assertTrue(js.copy("invite-42"));
        // The copy and its toast happen on the main thread, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // An empty amount is refused before any payment is tried; a missing wallet app and an
        // unfinished card payment each give their own toast, while every call returns true.
        assertTrue(js.pay("", "alipay"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("金额不能为0", ShadowToast.getTextOfLatestToast());
        assertTrue(js.pay("6", "alipay"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未检测到支付宝客户端，请安装后重试。", ShadowToast.getTextOfLatestToast());
        assertTrue(js.pay("6", "card"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        // Turning the float switch off also hides the float window and removes the menu fragment.
        assertTrue(js.setFloatSwitch(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(js.getFloatSwitch());
        assertFalse(XTSDKApi.with().isFloatWindowShown());
        assertFalse(menu.isAdded());
    }

    @Test
    public void switchAccountAndExpiredTokenSignOut() {
        WebViewMenuFragment menu = openMenu();
        MenuJavascript js = (MenuJavascript) shadowOf(page(menu)).getJavascriptInterface("Android");
        // xiaxian shows a toast and an alert; confirming the alert signs the user out, which the
        // listener receives as 66173001.
        assertTrue(js.xiaxian());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下线", ShadowToast.getTextOfLatestToast());
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SdkJobs.await(() -> codes.contains(66173001));

        // Codes are cleared so the next two waits see only the new login and the switch's logout.
        codes.clear();
        WeltatraSuper.getInstance().login(game);
        SdkJobs.await(() -> codes.contains(66173000));
        // switchAccount ends in the same logout code 66173001.
        js.switchAccount();
        SdkJobs.await(() -> codes.contains(66173001));
    }

    @Test
    public void fileChooserGivesThePageAPictureOrNothing() {
        WebViewMenuFragment menu = openMenu();
        WebView page = page(menu);
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the gallery choice, which starts an ACTION_PICK for result.
        shadowOf(choose).clickOnItem(1);
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick still answers the callback, with an empty array.
        XTSDKApi.with().onActivityResult(game, MediaCompatTools.PICTURE_SELECTOR_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).length);

        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
        // Cancelling the chooser dialog also answers with an empty array, once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertEquals(0, answers.get(1).length);

        // A test media provider supplies the newest image's path; the picked content URI comes
        // back to the page as a file URI of that path.
        Robolectric.setupContentProvider(com.tencent.tmgp.nnlczg.GameScreenTest.Gallery.class, android.provider.MediaStore.AUTHORITY);
        com.tencent.tmgp.nnlczg.GameScreenTest.Gallery.newest = "/sdcard/Pictures/cat.png";
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        XTSDKApi.with().onActivityResult(game, MediaCompatTools.PICTURE_SELECTOR_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals(3, answers.size());
        assertEquals("file:///sdcard/Pictures/cat.png", answers.get(2)[0].toString());

        // no camera app, no gallery row, a file of the app's own: the page gets nothing, at once
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The first entry gives a gallery row with no path; the second points into the app's
        // private files directory.
        String[] picked = {null, game.getFilesDir() + "/secret.txt"};
        for (String path : picked) {
            com.tencent.tmgp.nnlczg.GameScreenTest.Gallery.newest = path;
            shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null);
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
            XTSDKApi.with().onActivityResult(game, MediaCompatTools.PICTURE_SELECTOR_REQUEST_CODE, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        }
        // Three earlier answers plus the camera, the null row and the private file make six;
        // answers 3 to 5 are all empty.
        assertEquals(6, answers.size());
        for (int i = 3; i < 6; i++) {
            assertEquals(0, answers.get(i).length);
        }
    }

    @Test
    public void logHelperWritesOnlyInDebug() {
        // Clearing first keeps entries from earlier tests from satisfying these checks.
        ShadowLog.clear();
        // Before register runs with debug on, LogHelper.d writes nothing.
        LogHelper.d("quiet");
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> "quiet".equals(l.msg)));
        com.ixtalor.sdk.open.data.Option debug = com.ixtalor.sdk.open.data.Option.newBuilder().setDebug(true).build();
        // Registering with an Option built with debug true turns LogHelper output on; the init
        // callbacks are left empty because only the log switch is checked.
        XTSDKApi.with().register(game, debug, new com.ixtalor.sdk.open.api.OnInitCallbacks() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailure(String error) {
            }
        });
        LogHelper.d("loud");
        // The tag only has to start with LogHelper.TAG, so any suffix after it is accepted.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "loud".equals(l.msg) && l.tag.startsWith(LogHelper.TAG)));
    }
}
