/*
 * Drives WeltatraSuper through the channel adapters under Robolectric and checks three things: the
 * codes that reach the game's listener, the role data CheckGameRoleInfo holds, and the toasts
 * shown. Most tests build a resumed activity and call SdkJobs.init, which gives a device that
 * agreed to the privacy terms and an SdkJobs that records every finishProcess code in order.
 * Answers arrive through the main looper, so the tests poll with SdkJobs.waitFor before asserting.
 * Some tests change private fields of XTSDKApi, AppConfig or the SDK helper by reflection and
 * restore them in finally blocks, so the changed value does not outlast the test.
 */
package weltatra.superniu.android.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixtalor.sdk.open.XTSDKApi;
import com.ixtalor.sdk.open.data.AuthResult;
import com.quicksdk.apiadapter.game3011.ExtendAdapter;
import com.quicksdk.apiadapter.game3011.CheckGameRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

/** The channel chain: WeltatraSuper → ChannelHelper → QuickSDK helper → QuickSDK → game3011 adapters → channel SDK. */
@RunWith(RobolectricTestRunner.class)
public class ChannelChainTest {

    /**
     * setup() takes the activity through create, start and resume, so dialogs and toasts have a
     * showing host.
     */
    private Activity start() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initLoginRoleAndLogoutReachTheGame() {
        Activity activity = start();
        SdkJobs jobs = SdkJobs.init(activity);
        // The first listener code after init must be 66173005, the same code SdkJobs.init waits
        // for.
        assertEquals(Integer.valueOf(66173005), jobs.codes.get(0));

        WeltatraSuper.getInstance().login(activity);
        // Login answers asynchronously, so the test polls for 66173000 before it checks the login
        // flag and the user id stored in SdkSettings.
        SdkJobs.waitFor(() -> jobs.codes.contains(66173000));
        assertTrue(WeltatraSuper.getInstance().isLogined());
        assertEquals("10086001", SdkSettings.getInstance().getUserId());

        // Clearing the list lets the repeated login be judged by its first code alone, which must
        // again be 66173000.
        jobs.codes.clear();
        WeltatraSuper.getInstance().login(activity);
        SdkJobs.waitFor(() -> !jobs.codes.isEmpty());
        assertEquals(Integer.valueOf(66173000), jobs.codes.get(0));

        // Upload type 4 must pass the role through to CheckGameRoleInfo; the int level 3 from
        // SdkJobs.role is read back as the string "3".
        WeltatraSuper.getInstance().submitExtendData(activity, SdkJobs.role(4));
        SdkJobs.waitFor(() -> "hero".equals(CheckGameRoleInfo.getGameRoleName()));
        assertEquals("3", CheckGameRoleInfo.getGameRoleLevel());

        WeltatraSuper.getInstance().logout(activity);
        SdkJobs.waitFor(() -> jobs.codes.contains(66173001));
        assertFalse(WeltatraSuper.getInstance().isLogined());

        // A second logout with nobody logged in is checked through its toast, not through a
        // listener code.
        WeltatraSuper.getInstance().logout(activity);
        SdkJobs.waitFor(() -> "未登录！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("未登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelPayIsRefusedUnpaidAndReportedPaidOnlyWhenTheChannelSaysSo() throws Exception {
        Activity activity = start();
        SdkJobs jobs = SdkJobs.init(activity);
        WeltatraSuper.getInstance().login(activity);
        SdkJobs.waitFor(() -> jobs.codes.contains(66173000));
        WeltatraSuper.getInstance().submitExtendData(activity, SdkJobs.role(1));
        SdkJobs.waitFor(() -> "hero".equals(CheckGameRoleInfo.getGameRoleName()));

        // With rechargeResult at the value the finally block also restores, the channel pay must
        // end in 66173013.
        WeltatraSuper.getInstance().pay(activity, SdkJobs.order());
        SdkJobs.waitFor(() -> jobs.codes.contains(66173013));
        assertTrue(jobs.codes.contains(66173013));

        // rechargeResult is a static field, so setInt takes null as its target; the value 1 must
        // lead the game to receive 66173003.
        Field result = XTSDKApi.class.getDeclaredField("rechargeResult");
        result.setAccessible(true);
        result.setInt(null, 1);
        try {
            WeltatraSuper.getInstance().pay(activity, SdkJobs.order());
            SdkJobs.waitFor(() -> jobs.codes.contains(66173003));
            assertTrue(jobs.codes.contains(66173003));
        } finally {
            // Restored in finally, so a failed assertion does not leave the paid result set for
            // later pays.
            result.setInt(null, 0);
        }
    }

    @Test
    public void payWithoutARoleIsRefused() throws Exception {
        Activity activity = start();
        SdkJobs.init(activity);
        NiuSuperPayParams order = SdkJobs.order();
        // The order gets an order id, so the only thing missing is the role info that the next
        // lines null in the helper.
        order.setNiuOrderId("n1");
        Field role = ChannelHelper.getSdkHelper().getClass().getDeclaredField("roleInfo");
        role.setAccessible(true);
        role.set(ChannelHelper.getSdkHelper(), null);
        // notifyPayResult is called directly with success true, which skips the channel and
        // reaches the refusal branch at once.
        ChannelHelper.getInstance().notifyPayResult(activity, order, true, "");
        SdkJobs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有角色信息,支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelCallbacksLogOutAndSetTheRealNameAge() {
        Activity activity = start();
        SdkJobs jobs = SdkJobs.init(activity);
        WeltatraSuper.getInstance().login(activity);
        SdkJobs.waitFor(() -> jobs.codes.contains(66173000));

        // The real-name callback carries status 1 and an 18-digit id card number; function 105
        // must then report realName true and the age ExtendAdapter computes from that same number.
        XTSDKApi.with().getRealNameAuthCallbacks().onCallback(
                new AuthResult(1, "10086001", "t", "player1", "110101200001011234", "李四"));
        final org.json.JSONObject[] answer = new org.json.JSONObject[1];
        // answer[0] is read right after this call without any wait, so the callback must run
        // synchronously.
        com.quicksdk.Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new com.quicksdk.BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                answer[0] = (org.json.JSONObject) args[0];
            }

            @Override
            public void onFailed(Object... args) {
            }
        });
        assertEquals(ExtendAdapter.getInstance().getAgeFromIdCard("110101200001011234"), answer[0].optInt("age"));
        assertTrue(answer[0].optBoolean("realName"));

        // Value 1 must not log the player out, and one idle of the looper is enough to show that
        // no 66173001 was queued; value 2 must lead to the logout.
        XTSDKApi.with().getAntiAddictionCallbacks().onCallback(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(jobs.codes.contains(66173001));
        XTSDKApi.with().getAntiAddictionCallbacks().onCallback(2);
        SdkJobs.waitFor(() -> jobs.codes.contains(66173001));
        assertTrue(jobs.codes.contains(66173001));
    }

    @Test
    public void ageFromIdCardCountsFullYears() {
        ExtendAdapter adapter = ExtendAdapter.getInstance();
        // The id is "110101", then an 8-digit yyyyMMdd birth date, then "1234", giving 18
        // characters; a birth date exactly 20 years ago gives 20, and one day later the birthday
        // is tomorrow, so the age is 19.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.YEAR, -20);
        assertEquals(20, adapter.getAgeFromIdCard("110101" + day.format(c.getTime()) + "1234"));
        c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, adapter.getAgeFromIdCard("110101" + day.format(c.getTime()) + "1234"));
    }

    @Test
    public void initAndLoginFailuresReachTheGame() throws Exception {
        Activity activity = start();
        // Removing channel_debug from AppConfig's private Properties must make init fail with
        // 66173006; this init uses a bare SdkJobs, without agreedDevice.
        Field values = com.quicksdk.utility.AppConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        java.util.Properties config = (java.util.Properties) values.get(com.quicksdk.utility.AppConfig.getInstance());
        String debug = (String) config.remove("channel_debug");
        SdkJobs jobs = new SdkJobs();
        try {
            WeltatraSuper.getInstance().init(activity, 1001, SdkJobs.APP_KEY, 1, jobs);
            SdkJobs.waitFor(() -> jobs.codes.contains(66173006));
            assertTrue(jobs.codes.contains(66173006));
        } finally {
            config.setProperty("channel_debug", debug);
        }

        SdkJobs ok = SdkJobs.init(activity);
        // Removing uid from XTSDKApi's settings must make the channel login fail with 66173009 and
        // leave the user logged out; uid is put back in finally.
        Field settings = XTSDKApi.class.getDeclaredField("settings");
        settings.setAccessible(true);
        java.util.Properties account = (java.util.Properties) settings.get(XTSDKApi.with());
        String uid = (String) account.remove("uid");
        try {
            WeltatraSuper.getInstance().login(activity);
            SdkJobs.waitFor(() -> ok.codes.contains(66173009));
            assertTrue(ok.codes.contains(66173009));
            assertFalse(WeltatraSuper.getInstance().isLogined());
        } finally {
            account.setProperty("uid", uid);
        }
    }

    @Test
    public void payWithoutAnOrderAndSecondAccountSignOut() {
        Activity activity = start();
        SdkJobs jobs = SdkJobs.init(activity);
        WeltatraSuper.getInstance().login(activity);
        SdkJobs.waitFor(() -> jobs.codes.contains(66173000));
        // PayAdapter.pay is called directly with an empty string and a null among its arguments;
        // the last code must be 66173013 with a message about the missing order, and it is checked
        // without waiting, so the call reports synchronously.
        com.quicksdk.apiadapter.game3011.PayAdapter.getInstance().pay(activity, "q1", "", null, new com.quicksdk.entity.GameRoleInfo());
        assertEquals(Integer.valueOf(66173013), jobs.codes.get(jobs.codes.size() - 1));
        assertTrue(jobs.messages.get(jobs.messages.size() - 1).contains("没有订单信息"));

        // A second-account switch result with status 2 must log the player out, which the game
        // sees as 66173001.
        XTSDKApi.with().getSecondAccountSwitchCallbacks().onResult(new AuthResult(2, "10086001", "", "", "", ""));
        SdkJobs.waitFor(() -> jobs.codes.contains(66173001));
        assertTrue(jobs.codes.contains(66173001));
    }
}
