/*
 * Tests the SDK's own screens and helpers under Robolectric. Each test builds activities and
 * dialogs, clicks their views by resource name, and reads the codes the SDK reports to a listener.
 * The game listener appends each code to codes in arrival order, and tests either wait for a code
 * with SdkJobs.await or read codes by position. initGame starts the SDK on a plain activity for
 * tests that need it, and SdkJobs.agreedDevice runs before each test.
 */
package weltatra.superniu.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.device.AssetSplashLoader;
import weltatra.superniu.android.niusdklib.device.ResourceSplashLoader;
import weltatra.superniu.android.niusdklib.device.SplashChain;
import weltatra.superniu.android.sdk.floatpermission.AVCallFloatView;
import weltatra.superniu.android.sdk.floatpermission.FloatWindowManager;
import weltatra.superniu.android.sdk.helper.NiuSuperSDKHelper;
import weltatra.superniu.android.sdk.notice.NoticeDialog;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.SdkJobs;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

/** The SDK's own screens and the other helper (NiuSuperSDKHelper). */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * Every code the listener has received, in order. A test may clear it so that positions start
     * again from zero.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * The listener handed to the SDK; it ignores the bundle and keeps only the code.
     */
    private final NiuSuperSDKListener game = (code, bundle) -> codes.add(code);

    @Before
    public void device() {
        SdkJobs.agreedDevice();
    }

    /**
     * Looks up ids by name in the app package. getIdentifier returns 0 for an unknown name, and
     * findViewById then finds nothing.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.tencent.tmgp.nnlczg");
    }

    /** The game as it starts the SDK: WeltatraSuper, so that the channel chain and the base URLs are set. */
    private Activity initGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeltatraSuper.getInstance().init(activity, 1001, "nnlczg0123456789", 1, game);
        // init reports through the listener asynchronously, so this waits for code 66173005 before
        // the activity is returned.
        SdkJobs.await(() -> codes.contains(66173005));
        return activity;
    }

    @Test
    public void otherHelperInitChecksTheVersionOnTheServerThenInitSucceeds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NiuSuperSDKHelper.getInstance().init(activity, 1001, "nnlczg0123456789", 1001, game);
        // After that code arrives, the version URL set up during init is compared with the local
        // test address.
        SdkJobs.await(() -> codes.contains(66173005));
        assertEquals("http://127.0.0.1:18080/s_version.php", weltatra.superniu.android.sdk.config.ServerUrls.getInstance().getVersionUrl());
    }

    @Test
    public void otherHelperOpensItsLoginPayAndExitScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NiuSuperSDKHelper helper = NiuSuperSDKHelper.getInstance();
        helper.init(activity, 1001, "nnlczg0123456789", 1001, game);
        // The login screen's intent is read at once. The pay screen's intent is read only after
        // the looper is idled, and it carries the order as a serializable extra whose good code is
        // g100.
        helper.startLogin(activity);
        assertEquals(NiuSuperLoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        helper.pay(activity, SdkJobs.order(), true, "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(NiuSuperVoucherActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("g100", ((NiuSuperPayParams) pay.getSerializableExtra("VOUCHER_ORDER_DATA")).getGoodCode());
        // With no login, logout only shows a toast; back asks for exit confirmation in an
        // AlertDialog.
        helper.logoutIfLoggedIn(activity);
        assertEquals("未登录！", ShadowToast.getTextOfLatestToast());
        helper.onBackPressed(activity);
        assertEquals("您确定要退出游戏吗？", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void noticeDialogShowsTheNoticeAndClosingGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NiuSuperSDKHelper.getInstance().setListener(game);
        weltatra.superniu.android.sdk.util.UiUtils.setContext(activity);
        NoticeDialog notice = new NoticeDialog(activity, "http://127.0.0.1:18080/notice.html");
        notice.show();
        WebView page = notice.findViewById(id("niusuper_viewid_web_container"));
        assertEquals("http://127.0.0.1:18080/notice.html", shadowOf(page).getLastLoadedUrl());
        // Back leaves the notice open; only the close view dismisses it, and closing reports
        // 66173005 to the listener set on the helper.
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        notice.findViewById(id("niusuper_viewid_mCloseView_view_notice")).performClick();
        assertFalse(notice.isShowing());
        assertTrue(codes.contains(66173005));
    }

    @Test
    public void loginScreenChecksThePasswordAndLogsInOnTheServer() {
        initGame();
        NiuSuperLoginAct login = Robolectric.buildActivity(NiuSuperLoginAct.class).setup().get();
        EditText account = login.findViewById(id("niusuper_act_login_account_edt"));
        EditText password = login.findViewById(id("niusuper_act_login_password_edt"));
        View button = login.findViewById(id("niusuper_act_login_btn"));
        // The checks run in order. An empty password and a three-character one are refused at once
        // with toasts, and a wrong six-character one is refused after the server replies. Then
        // 123456 logs in, finishes the screen and stores the nickname.
        account.setText("tester");
        button.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        password.setText("123");
        button.performClick();
        assertEquals("密码长度不正确", ShadowToast.getTextOfLatestToast());
        password.setText("654321");
        button.performClick();
        SdkJobs.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("123456");
        button.performClick();
        SdkJobs.await(() -> codes.contains(66173000));
        assertTrue(login.isFinishing());
        assertEquals("tester", SdkSettings.getInstance().getNickname());

        // A nickname containing & and = must be encoded in the built parameters. Parsed back as a
        // query, it reads Tom&Jerry=1; left unencoded, it would split into nickname=Tom and a
        // separate Jerry=1.
        NiuSuperSDKHelper.getInstance().onLoginResult("u1", "t1", "Tom&Jerry=1", false, 0);
        android.net.Uri sent = android.net.Uri.parse("http://sdk/?" + weltatra.superniu.android.sdk.util.RequestParams.buildParams());
        assertEquals("Tom&Jerry=1", sent.getQueryParameter("nickname"));
    }

    @Test
    public void floatWindowAsksForPermissionThenOpensTheMenu() {
        Activity activity = initGame();
        WeltatraSuper.getInstance().login(activity);
        SdkJobs.await(() -> codes.contains(66173000));
        // Without overlay permission, showWindow asks in an AlertDialog, and its positive button
        // opens the system overlay permission settings.
        FloatWindowManager.getInstance().showWindow(activity);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您的手机没有授予悬浮窗权限，请开启后再试",
                shadowOf((android.app.AlertDialog) ask).getMessage().toString());
        ((android.app.AlertDialog) ask).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // Once overlays are allowed, the ball is added to the window manager and found among its
        // views; the last matching view is kept.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        FloatWindowManager.getInstance().showWindow(activity);
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                activity.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        AVCallFloatView ball = null;
        for (View v : windows) {
            if (v instanceof AVCallFloatView) {
                ball = (AVCallFloatView) v;
            }
        }
        assertNotNull(ball);
        long t = SystemClock.uptimeMillis();
        // The drag starts at (5,5) and moves to (100,300), so x becomes 100 - 5 = 95; y reads 300
        // - 5 = 295 later on.
        ball.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        assertEquals(95, ball.getmParams().x);
        ball.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        // Forty frames of 16 ms, in looper time and real time, let the release animation move the
        // ball to the side. x must then lie within 20 px of a 15 dp margin, while y is unchanged.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        int edge = ball.dp2px(15);
        assertTrue("x=" + ball.getmParams().x, ball.getmParams().x >= edge && ball.getmParams().x <= edge + 20);
        assertEquals(295, ball.getmParams().y);
        t = SystemClock.uptimeMillis();
        // A down and up at the same point 50 ms apart is a tap. The menu is started from the
        // application context, so its intent is read from there.
        ball.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent menuIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NiuSuperMenuAct.class.getName(), menuIntent.getComponent().getClassName());

        // The menu shows the current user; its close button reports 66173012 and finishes the
        // screen.
        NiuSuperMenuAct menu = Robolectric.buildActivity(NiuSuperMenuAct.class, menuIntent).setup().get();
        assertEquals("当前用户：10086001", ((TextView) menu.findViewById(id("niusuper_act_login_account_txv"))).getText().toString());
        menu.findViewById(id("niusuper_close_menu_btn")).performClick();
        assertTrue(codes.contains(66173012));
        assertTrue(menu.isFinishing());

        // A second menu, built without an intent, logs out through its button, which reports
        // 66173001.
        NiuSuperMenuAct again = Robolectric.buildActivity(NiuSuperMenuAct.class).setup().get();
        again.findViewById(id("niusuper_act_logout_btn")).performClick();
        SdkJobs.await(() -> codes.contains(66173001));
    }

    @Test
    public void voucherPagePaysThroughTheSecureOrderAndShowsTheResult() throws Exception {
        Activity activity = initGame();
        WeltatraSuper.getInstance().login(activity);
        SdkJobs.await(() -> codes.contains(66173000));
        Intent intent = new Intent(activity, NiuSuperVoucherActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("VOUCHER_ORDER_DATA", SdkJobs.order());
        intent.putExtras(extras);
        NiuSuperVoucherActivity voucher = Robolectric.buildActivity(NiuSuperVoucherActivity.class, intent).setup().get();
        WebView page = voucher.findViewById(id("niusuper_web_container"));

        // The voucher page's bridge is registered under an empty name; onpay finishes the screen
        // and opens the result screen.
        Object bridge = shadowOf(page).getJavascriptInterface("");
        bridge.getClass().getMethod("onpay", String.class).invoke(bridge, "alipay");
        SdkJobs.await(() -> voucher.isFinishing());
        Intent result = shadowOf(voucher).getNextStartedActivity();
        assertEquals(NiuSuperVoucherResultActivity.class.getName(), result.getComponent().getClassName());
        // The result extra uses an empty key; the default of 3 lets a missing extra be told apart
        // from 0.
        assertEquals(0, result.getIntExtra("", 3));

        // A second voucher screen, cancelled from the title bar's left view, sends back the cancel
        // message under APPAAME_BACKSENDMESSAGE.
        NiuSuperVoucherActivity cancelled = Robolectric.buildActivity(NiuSuperVoucherActivity.class, intent).setup().get();
        ((ImageView) cancelled.findViewById(id("mLeftView_niusuper_view_titlebar"))).performClick();
        Intent back = shadowOf(cancelled).getNextStartedActivity();
        assertEquals("用户取消支付", back.getStringExtra("APPAAME_BACKSENDMESSAGE"));
    }

    @Test
    public void resultScreenReportsThePayResultAndGoesBackToTheGame() {
        initGame();
        // Each row pairs a result extra with the first code expected: 1 gives 66173003, while 0
        // and 3 both give 66173013.
        int[][] cases = {{1, 66173003}, {0, 66173013}, {3, 66173013}};
        for (int[] c : cases) {
            // codes is cleared for each row, so index 0 is the code from creating this screen and
            // index 1 the code from the go-to-game button.
            codes.clear();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NiuSuperVoucherResultActivity.class);
            intent.putExtra("", c[0]);
            NiuSuperVoucherResultActivity result = Robolectric.buildActivity(NiuSuperVoucherResultActivity.class, intent).setup().get();
            assertEquals(Integer.valueOf(c[1]), codes.get(0));
            // Back is ignored here; only the button finishes the screen.
            result.onBackPressed();
            assertFalse(result.isFinishing());
            result.findViewById(id("niusuper_btn_pay_success_result_goto_game")).performClick();
            assertEquals(Integer.valueOf(66173012), codes.get(1));
            assertTrue(result.isFinishing());
        }
    }

    @Test
    public void splashChainShowsEachImageThenGoesOnOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The root starts invisible, so the check below proves that start shows it right away.
        View root = new View(activity);
        root.setVisibility(View.INVISIBLE);
        ImageView image = new ImageView(activity);
        SplashChain chain = new SplashChain();
        // An asset step for missing/splash.png and a drawable step share one image view.
        chain.addStep(new AssetSplashLoader(root, image, "missing/splash.png"));
        chain.addStep(new ResourceSplashLoader(root, image, activity.getResources().getIdentifier("niusuper_alipay_info", "drawable", activity.getPackageName())));
        int[] done = new int[1];
        // done counts calls of the end callback: none right after start, and exactly one after
        // five seconds, so the callback runs once for the whole chain, not once per step.
        chain.start(activity, () -> done[0]++);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(0, done[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, done[0]);
    }
}
