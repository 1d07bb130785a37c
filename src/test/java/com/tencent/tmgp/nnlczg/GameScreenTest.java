/*
 * Tests the game screen along the paths the page and the user take. Each test starts the screen,
 * calls methods on the object registered as nngame_obj, or fires the WebView client callbacks by
 * hand. It then checks the loaded URL, dialogs, toasts and saved settings. page, bridge, call and
 * startGame are the shared helpers. Waits for background work go through StartTest.waitForUrl and
 * SdkJobs.await, and SdkJobs.agreedDevice runs before every test, ahead of any screen being built.
 */
package com.tencent.tmgp.nnlczg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quicksdk.apiadapter.game3011.CheckGameRoleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import weltatra.superniu.android.sdk.open.SdkJobs;
import weltatra.superniu.android.sdk.util.UrlCodec;

/** The game screen's jobs, as the page and the user drive them. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * The address the game screen is expected to load. startGame waits for it, and several
     * assertions compare against it exactly or as a prefix.
     */
    static final String GAME = "http://127.0.0.1:18080/game.html";

    /** The game screen in test mode. */
    public static class TestModeGame extends DemoH5GameMainAct {
        /**
         * Forcing test mode makes the screen ask for the game address in a dialog, which
         * testModeAsksForTheGameAddress checks.
         */
        @Override
        public Boolean getTestMode() {
            return true;
        }
    }

    @Before
    public void agreedDevice() {
        SdkJobs.agreedDevice();
    }

    /**
     * The first WebView inside the game_web view, found through StartTest.systemWebView.
     */
    static WebView page(DemoH5GameMainAct game) {
        return StartTest.systemWebView(game.findViewById(R.id.game_web));
    }

    static Object bridge(DemoH5GameMainAct game) {
        return shadowOf(page(game)).getJavascriptInterface("nngame_obj");
    }

    /**
     * Invokes the first public bridge method with this name and argument count. Arguments are
     * passed as given, so boxed Integers reach int parameters through reflection's unboxing;
     * unlike AppRunner.invoke, no text is parsed.
     */
    static void call(DemoH5GameMainAct game, String method, Object... args) throws Exception {
        Object bridge = bridge(game);
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /**
     * Builds the screen without an intent and waits until the page has loaded an address starting
     * with GAME. It then idles two more seconds of looper time so that work posted after the load
     * has run.
     */
    static DemoH5GameMainAct startGame() {
        DemoH5GameMainAct game = Robolectric.buildActivity(DemoH5GameMainAct.class).setup().get();
        StartTest.waitForUrl(page(game), GAME);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return game;
    }

    @Test
    public void pageShowsOnceLoadedWithATitleAndALoadErrorOffersAReload() {
        DemoH5GameMainAct game = startGame();
        WebView page = page(game);
        View shell = game.findViewById(R.id.game_web);
        // A progress of 40 from the chrome client must reach the screen's progress bar unchanged.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, game.getProgressBar().getProgress());

        // A finished load with no error makes the web view container fully opaque.
        shadowOf(page).getWebViewClient().onPageFinished(page, GAME);
        assertEquals(1f, shell.getAlpha(), 0f);

        // An error before the finish leaves the container transparent and shows the alert read
        // below.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", GAME);
        shadowOf(page).getWebViewClient().onPageFinished(page, GAME);
        assertEquals(0f, shell.getAlpha(), 0f);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("游戏加载出错啦,请重试", ((TextView) alert.findViewById(weltatra.superniu.web.R.id.tvSuperNiuContent)).getText().toString());
        // Loading about:blank first means the later assertion can only pass if the alert's confirm
        // button loaded GAME again.
        page.loadUrl("about:blank");
        alert.findViewById(weltatra.superniu.web.R.id.tvSuperNiuSure).performClick();
        assertEquals(GAME, shadowOf(page).getLastLoadedUrl());

        // An address of the game with a query stays in the page (false). A foreign address is
        // handed off (true) as a started activity carrying that URL as its data.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, GAME + "?room=2"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/page"));
        assertEquals("https://other.example/page", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkTheGameSaysSoAndDoesNotStart() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to ConnectivityManager callers.
        shadowOf(cm).setActiveNetworkInfo(null);
        DemoH5GameMainAct game = Robolectric.buildActivity(DemoH5GameMainAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) alert.findViewById(weltatra.superniu.web.R.id.tvSuperNiuContent)).getText().toString()
                .startsWith("当前网络不可用"));
        // When the network check fails, no address is loaded at all.
        assertEquals(null, shadowOf(page(game)).getLastLoadedUrl());
    }

    @Test
    public void roleReportPayAndLogoutFromThePage() throws Exception {
        DemoH5GameMainAct game = startGame();
        // The login result reaches the page as a javascript: call; only its start, with first
        // argument '1', is checked.
        call(game, "sdkLogin");
        StartTest.waitForUrl(page(game), "javascript:sdkLoginResult('1'");

        // Five and then six arguments reach different sdkRoleInfo overloads, because call picks by
        // count. Each report is checked through the stored role values once the background job has
        // stored them.
        call(game, "sdkRoleInfo", "r9", "knight", "0", "9", "east");
        SdkJobs.await(() -> "knight".equals(CheckGameRoleInfo.getGameRoleName()));
        assertEquals("0", CheckGameRoleInfo.getGameRoleLevel());
        call(game, "sdkRoleInfo", "r9", "knight", "12", "9", "east", "5");
        SdkJobs.await(() -> "12".equals(CheckGameRoleInfo.getGameRoleLevel()));

        // Reflection unboxes the Integer arguments into the pay method's parameters; this pay ends
        // in a failure call to the page.
        call(game, "sdkPay", "g100", "cp-9", 6, 1, "x", "ext", 1, "元宝", "60元宝");
        StartTest.waitForUrl(page(game), "javascript:sdkPayResult('failure'");
        // A message with single quotes is escaped before it goes into the JavaScript string: it's
        // 'x' arrives as it\'s \'x\', so the quoted argument cannot end early.
        weltatra.superniu.android.sdk.util.channelhelper.NiuSuperSdkHelper.getInstance().notifyPayError("it's 'x'");
        assertEquals("javascript:sdkPayResult('failure','it\\'s \\'x\\'','')", shadowOf(page(game)).getLastLoadedUrl());

        // Logging out reloads GAME and leaves the SDK not logged in.
        call(game, "sdkLogout");
        StartTest.waitForUrl(page(game), GAME);
        assertFalse(weltatra.superniu.android.sdk.open.WeltatraSuper.getInstance().isLogined());
    }

    @Test
    public void backKeyOpensTheChannelsExitDialogAndNewIntentsOfTheGameLoad() {
        DemoH5GameMainAct game = startGame();
        game.onBackPressed();
        // idle runs the posted work that shows the exit dialog.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog exit = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());

        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:18080/game.html?room=7"));
        // about:blank marks the page. The URL must stay unchanged after the intent for another
        // host, while the game address with room=7 is loaded as given.
        page(game).loadUrl("about:blank");
        callOnNewIntent(game, new Intent(Intent.ACTION_VIEW, Uri.parse("http://other.invalid/x")));
        assertEquals("about:blank", shadowOf(page(game)).getLastLoadedUrl());
        callOnNewIntent(game, open);
        assertEquals("http://127.0.0.1:18080/game.html?room=7", shadowOf(page(game)).getLastLoadedUrl());
    }

    /**
     * onNewIntent is protected on Activity, so it is looked up there and made accessible; invoke
     * still dispatches to the most specific override. Reflection errors are rethrown unchecked, so
     * tests need not declare them.
     */
    private static void callOnNewIntent(DemoH5GameMainAct game, Intent intent) {
        try {
            java.lang.reflect.Method m = android.app.Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(game, intent);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void testModeAsksForTheGameAddress() {
        TestModeGame game = Robolectric.buildActivity(TestModeGame.class).setup().get();
        // The address dialog is awaited rather than read at once, because it is not yet the latest
        // dialog when setup returns.
        SdkJobs.await(() -> ShadowDialog.getLatestDialog() instanceof weltatra.superniu.web.dialog.TestUrlDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText address = dialog.findViewById(weltatra.superniu.web.R.id.edtTestUrl);
        assertEquals(GAME, address.getText().toString());
        // An empty address is refused with a toast. A non-empty one is loaded and saved under the
        // url key.
        address.setText("");
        dialog.findViewById(weltatra.superniu.web.R.id.btnSure).performClick();
        assertEquals("地址为空", ShadowToast.getTextOfLatestToast());
        address.setText("http://127.0.0.1:18080/beta.html");
        dialog.findViewById(weltatra.superniu.web.R.id.btnSure).performClick();
        StartTest.waitForUrl(page(game), "http://127.0.0.1:18080/beta.html");
        assertEquals("http://127.0.0.1:18080/beta.html",
                weltatra.superniu.web.utils.SpUtil.getInstance().getParam(game, "url", ""));
    }

    @Test
    public void oppoChannelTellsThePageWhereTheGameWasEntered() throws Exception {
        // The channel is read from the app's meta-data, so it is changed in the package info
        // before the screen is built.
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tencent.tmgp.nnlczg").applicationInfo;
        info.metaData.putString("NIUSUPER_CHANNEL", "oppo");
        DemoH5GameMainAct game = startGame();
        call(game, "sdkLogin");
        StartTest.waitForUrl(page(game), "javascript:oppoGamecenterEnter('0'");
        // Splitting on the quote-comma-quote between arguments puts the channel at index 2, the
        // uid at 3, the timestamp at 4, and the signature plus the closing quote and parenthesis
        // at 5. For example, f('0','a','c','u','t','s') splits into f('0, a, c, u, t and s').
        String[] parts = shadowOf(page(game)).getLastLoadedUrl().split("','");
        String uid = parts[3];
        String ts = parts[4];
        String sign = parts[5].substring(0, parts[5].indexOf('\''));
        assertEquals("oppo", parts[2]);
        // The signature must equal UrlCodec.md5Lower of the uid, channel and timestamp joined in
        // that order.
        assertEquals(UrlCodec.md5Lower(uid + "oppo" + ts), sign);
    }

    @Test
    public void loginViewShowsLoginAndLoadingStates() throws Exception {
        DemoH5GameMainAct game = startGame();
        // showLogin and setLoginViewState are private to BaseSdkAct3, so both are reached by
        // reflection. showLogin is set to true before any state is applied.
        Field show = weltatra.superniu.web.BaseSdkAct3.class.getDeclaredField("showLogin");
        show.setAccessible(true);
        show.set(game, true);
        java.lang.reflect.Method state = weltatra.superniu.web.BaseSdkAct3.class.getDeclaredMethod("setLoginViewState", int.class);
        state.setAccessible(true);
        Button login = game.findViewById(R.id.game_login);
        // States 1 and 2 both show the button, each with its own text; state 3 hides it.
        state.invoke(game, 1);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("登录", login.getText().toString());
        state.invoke(game, 2);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("游戏加载中,请稍后", login.getText().toString());
        state.invoke(game, 3);
        assertEquals(View.GONE, login.getVisibility());
    }

    /** The gallery, as far as the screenshot watcher reads it: the newest image. */
    public static class Gallery extends ContentProvider {
        /**
         * Path of the image the next query reports. It is static because Robolectric creates the
         * provider instance, not the test.
         */
        public static String newest;

        /**
         * Ignores the query's arguments. It returns one row with newest's path and the current
         * time in seconds since the epoch, or an empty cursor while newest is null.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            if (newest != null) {
                cursor.addRow(new Object[]{newest, System.currentTimeMillis() / 1000});
            }
            return cursor;
        }

        /**
         * The remaining operations are stubs that store nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aNewScreenshotIsCopiedBesideIt() throws Exception {
        // Registers Gallery under the media store authority, so the screen's gallery queries reach
        // it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        DemoH5GameMainAct game = startGame();
        File folder = new File(game.getCacheDir(), "Screenshots");
        folder.mkdirs();
        File shot = new File(folder, "Screenshot_1.png");
        // A 4 by 4 bitmap written as PNG gives the watcher a real image file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.newest = shot.getPath();
        // A change notification on the external images URI makes the screen query the gallery.
        game.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String[] names = folder.list();
        // Afterwards the folder holds the original plus one copy named with eight digits, a dash
        // and six digits.
        assertEquals(2, names.length);
        for (String name : names) {
            assertTrue(name, name.equals("Screenshot_1.png") || name.matches("\\d{8}-\\d{6}\\.png"));
        }
    }

    @Test
    public void pageCallsForHeadInfoConsentPoliciesAndLogs() throws Exception {
        DemoH5GameMainAct game = startGame();
        Object bridge = bridge(game);
        String head = (String) bridge.getClass().getMethod("getNetHeadInfo").invoke(bridge);
        assertEquals(weltatra.superniu.android.sdk.open.WeltatraSuper.getInstance().getNetHeadInfo(), head);
        // The head info the page receives is the SDK's own, and it starts with 0.
        assertTrue(head.startsWith("0"));

        // The consent flag is cleared first, so the wait below can only end because onUserAgree
        // stored it.
        game.getSharedPreferences(game.getPackageName(), 0).edit().putBoolean("_xieyi", false).commit();
        call(game, "onUserAgree", "1");
        SdkJobs.await(() -> game.getSharedPreferences(game.getPackageName(), 0).getBoolean("_xieyi", false));

        call(game, "showUserAgree");
        SdkJobs.await(() -> ShadowDialog.getLatestDialog() instanceof weltatra.superniu.android.niusdklib.dialog.WebDialog);
        // The agreement's web view is looked up by the name niu_web in the app package.
        WebView agreement = ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier("niu_web", "id", game.getPackageName()));
        assertTrue(shadowOf(agreement).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/agreement.html?name="));

        // The log is cleared so that only an entry written for this sendLog can end the wait.
        org.robolectric.shadows.ShadowLog.clear();
        call(game, "sendLog", "stack of the page");
        SdkJobs.await(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("CrashReport").stream()
                .anyMatch(l -> l.throwable != null && l.throwable.getMessage().contains("stack of the page")));
    }

}
