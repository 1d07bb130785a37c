/*
 * Runs the SDK's own server-facing jobs through WeltatraSuper against a local python HTTP server
 * started by SdkJobs.server. Each test then checks what that server logged, along with the
 * dialogs, toasts and stored preferences. Every call to SdkJobs.server starts a new process on the
 * port it is given and points the ApiUrls login, super and common bases at it, so each test uses
 * its own port and reads that process's request log through SdkJobs.requests. Network answers take
 * real time, so the tests poll with SdkJobs.waitFor wherever a request or its result must appear.
 */
package weltatra.superniu.android.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.dialog.AgreementDialog;
import weltatra.superniu.android.niusdklib.dialog.WebDialog;
import weltatra.superniu.android.niusdklib.util.PrefsHelper;
import weltatra.superniu.android.niusdklib.util.RequestParams;
import weltatra.superniu.android.sdk.activity.NiuSuperVoucherActivity;
import weltatra.superniu.android.sdk.notice.NoticeDialog;
import weltatra.superniu.android.sdk.util.crashLog.CrashLogger;

/** The SDK's own jobs against the stand-in SDK server, through WeltatraSuper. */
@RunWith(RobolectricTestRunner.class)
public class SdkServerJobsTest {

    /**
     * setup() takes the activity through create, start and resume, so dialogs have a showing host.
     */
    private Activity start() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * View ids are looked up by resource name; getIdentifier returns 0 for an unknown name, so
     * findViewById would then return null.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void privacyDialogAgreeStoresConsentAndStartsTheSdk() throws Exception {
        Activity activity = start();
        // ANDROID_ID is set, but unlike in SdkJobs.init the _xieyi flag is not, so init must show
        // the AgreementDialog.
        android.provider.Settings.Secure.putString(activity.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5d41402abc4b2a76");
        SdkJobs jobs = new SdkJobs();
        WeltatraSuper.getInstance().init(activity, 1001, SdkJobs.APP_KEY, 1, jobs);
        File log = SdkJobs.server("{}", 18091);
        // The dialog is looked up only after 1.1 s of looper time has been advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        // Agreeing before the box is ticked must only show a toast; after the privacy and
        // agreement links are opened and niuRlCheck is ticked, agreeing must store _xieyi.
        dialog.findViewById(id(activity, "niu_tongyi")).performClick();
        assertEquals("请勾选我已阅读并同意《隐私政策》与《用户协议》选择框", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(id(activity, "niu_yinsi")).performClick();
        dialog.findViewById(id(activity, "niu_xieyi")).performClick();
        dialog.findViewById(id(activity, "niuRlCheck")).performClick();
        dialog.findViewById(id(activity, "niu_tongyi")).performClick();

        assertTrue(PrefsHelper.getInstance().getBoolean("_xieyi", false));
        // The lambda wraps the checked exception from requests, because BooleanSupplier cannot
        // throw one; once agreed, the version and is_pay requests must go out and a device request
        // must be logged.
        SdkJobs.waitFor(() -> {
            try {
                return !SdkJobs.requests(log, "/s_version.php").isEmpty() && !SdkJobs.requests(log, "/super/is_pay").isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertFalse(SdkJobs.requests(log, "/super/device").isEmpty());
        // get(0) is the first is_pay request, and its user block must carry the app id 1001 passed
        // to init.
        assertEquals("1001", SdkJobs.requests(log, "/super/is_pay").get(0).getJSONObject("user").getString("app_id"));
    }

    @Test
    public void versionCheckShowsTheUpdateDialogOrTheNotice() throws Exception {
        Activity activity = start();
        SdkJobs.init(activity);
        // A due update with forceupdate "1" must show an AlertDialog whose title is the server's
        // title.
        SdkJobs.server("{\"update\": {\"due\": true, \"title\": \"发现新版本\", \"content\": \"请更新\","
                + " \"url\": \"http://127.0.0.1:18092/app.apk\", \"forceupdate\": \"1\", \"appver\": \"2\"}}", 18092);
        SdkJobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("发现新版本", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        // A second activity and init run against a new server on 18093 with a due notice; the
        // NoticeDialog's WebView must load that url, and its close view must dismiss the dialog.
        Activity second = start();
        SdkJobs.init(second);
        SdkJobs.server("{\"notice\": {\"due\": true, \"url\": \"http://127.0.0.1:18093/notice.html\"}}", 18093);
        SdkJobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        WebView page = notice.findViewById(id(second, "niusuper_viewid_web_container"));
        assertEquals("http://127.0.0.1:18093/notice.html", shadowOf(page).getLastLoadedUrl());
        notice.findViewById(id(second, "niusuper_viewid_mCloseView_view_notice")).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void paySwitchOpensTheVoucherPageOrRefusesPay() throws Exception {
        Activity activity = start();
        SdkJobs.init(activity);
        // is_pay 1 must turn on the voucher flag, after which pay starts NiuSuperVoucherActivity
        // on the activity.
        SdkJobs.server("{\"is_pay\": 1}", 18094);
        SdkJobs.waitFor(() -> SdkSettings.getInstance().isVoucherEnabled());
        WeltatraSuper.getInstance().pay(activity, SdkJobs.order());
        assertEquals(NiuSuperVoucherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Activity second = start();
        SdkJobs.init(second);
        // is_pay 2 must turn pay off, and a pay then only shows a toast once the looper has run.
        SdkJobs.server("{\"is_pay\": 2}", 18095);
        SdkJobs.waitFor(() -> !SdkSettings.getInstance().isPayEnabled());
        WeltatraSuper.getInstance().pay(second, SdkJobs.order());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付未开启，快快联系客服~~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsCarryTheUserAndRoleTheAppHolds() throws Exception {
        Activity activity = start();
        SdkJobs jobs = SdkJobs.init(activity);
        File log = SdkJobs.server("{}", 18096);
        WeltatraSuper.getInstance().login(activity);
        SdkJobs.waitFor(() -> jobs.codes.contains(66173000));
        WeltatraSuper.getInstance().submitExtendData(activity, SdkJobs.role(1));
        // The role submit is not awaited on its own; the logs are read only after the logout
        // request is logged, and each get(0) takes the first request for its path.
        WeltatraSuper.getInstance().logout(activity);
        SdkJobs.waitFor(() -> jobs.codes.contains(66173001));
        SdkJobs.waitFor(() -> {
            try {
                return !SdkJobs.requests(log, "/super/logout").isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("10086001", SdkJobs.requests(log, "/super/login").get(0).getJSONObject("user").getString("user_id"));
        assertEquals("r1", SdkJobs.requests(log, "/super/role").get(0).getJSONObject("user").getString("role_id"));
        assertEquals("10086001", SdkJobs.requests(log, "/super/logout").get(0).getJSONObject("user").getString("user_id"));
        // After logout the stored user id must be null.
        assertEquals(null, SdkSettings.getInstance().getUserId());
    }

    @Test
    public void crashIsReportedWithItsTrace() throws Exception {
        Activity activity = start();
        SdkJobs.init(activity);
        File log = SdkJobs.server("{}", 18097);
        // A no-op default handler is set before CrashLogger.init, and the previous handler is
        // restored in finally, so the exception is handled only by what CrashLogger installs and
        // the runner's handler is left unchanged.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        try {
            CrashLogger.init(activity.getApplication());
            // The current default handler is invoked directly instead of throwing, so the test
            // thread keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom in game"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        SdkJobs.waitFor(() -> {
            try {
                return !SdkJobs.requests(log, "/api/error_log.php").isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The crash field of the logged form must contain the exception message.
        assertTrue(SdkJobs.requests(log, "/api/error_log.php").get(0).getJSONObject("form").getString("crash")
                .contains("boom in game"));
    }

    @Test
    public void headInfoPoliciesAndAuthentication() {
        Activity activity = start();
        SdkJobs.init(activity);
        String head = WeltatraSuper.getInstance().getNetHeadInfo();
        // The head info is "0" followed by Base64 text; decoding from the second character must
        // give a query with app_id=1001 and channel=quick.
        assertTrue(head.startsWith("0"));
        String query = new String(Base64.decode(head.substring(1), Base64.DEFAULT));
        assertTrue(query, query.contains("app_id=1001"));
        assertTrue(query, query.contains("channel=quick"));

        WeltatraSuper.getInstance().showPrivatePolicy();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebDialog);
        WebView page = dialog.findViewById(id(activity, "niu_web"));
        // The policy page must load from port 18080 with a name parameter, and end with the app id
        // and the channel passed as c.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/privacy.html?name="));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&app_id=1001&c=quick"));

        final String[] answer = new String[1];
        // The callback runs before authentication returns; this channel has no real-name
        // interface, so the answer is code 1 plus its message.
        WeltatraSuper.getInstance().authentication((code, msg) -> answer[0] = code + msg);
        assertEquals("1渠道未提供实名认证接口", answer[0]);
    }

    @Test
    public void onlineTimeIsReportedWhileLoggedInThenEveryFiveMinutes() {
        Activity activity = start();
        SdkJobs jobs = SdkJobs.init(activity);
        // reports() counts log lines under the NiuSuperRequest tag, which this test reads with
        // isDebug(true) switched on; debug is switched off again at the end.
        WeltatraSuper.getInstance().isDebug(true);
        WeltatraSuper.getInstance().login(activity);
        SdkJobs.waitFor(() -> jobs.codes.contains(66173000));
        ShadowLog.clear();
        // After startFangcengmi, no UpLoadGameTime report may appear within 29 s, one must appear
        // by 31 s, and a second after five more minutes.
        WeltatraSuper.getInstance().startFangcengmi();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, reports());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, reports());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(2, reports());
        WeltatraSuper.getInstance().isDebug(false);
    }

    private static long reports() {
        return ShadowLog.getLogsForTag("NiuSuperRequest").stream()
                .filter(l -> l.msg.contains("UpLoadGameTime")).count();
    }

    @Test
    public void deviceIdStaysTheSameAndTheOaidIsStored() throws Exception {
        Activity activity = start();
        SdkJobs.init(activity);
        // DeviceId keeps uuid in a private static field, and nulling it forces a new lookup; after
        // the second null and a changed ANDROID_ID the id must stay the same.
        java.lang.reflect.Field uuid = weltatra.superniu.android.niusdklib.device.DeviceId.class.getDeclaredField("uuid");
        uuid.setAccessible(true);
        uuid.set(null, null);
        String first = RequestParams.getDeviceId();
        uuid.set(null, null); // a restart: only what was stored remains
        android.provider.Settings.Secure.putString(activity.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "another");
        assertEquals(first, RequestParams.getDeviceId());
        // The OAID is stored asynchronously under NNGAME_MIIT_MDID, as a query with a 36-character
        // hex-and-dash oaid and empty vaid and aaid.
        SdkJobs.waitFor(() -> PrefsHelper.getInstance().getString("NNGAME_MIIT_MDID", null) != null);
        String ids = PrefsHelper.getInstance().getString("NNGAME_MIIT_MDID", null);
        assertNotNull(ids);
        assertTrue(ids, ids.matches("oaid=[0-9a-f-]{36}&vaid=&aaid="));
    }
}
