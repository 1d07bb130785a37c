package weltatra.superniu.android.sdk.open;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import weltatra.superniu.android.niusdklib.config.SdkSettings;

/** Test helper: the game's side of the SDK (its listener) and waiting for the SDK's answers. */
class SdkJobs implements NiuSuperSDKListener {
    static final String APP_KEY = "nnlczg0123456789";
    final List<Integer> codes = new ArrayList<>();
    final List<String> messages = new ArrayList<>();

    @Override
    public void finishProcess(int code, Bundle bundle) {
        codes.add(code);
        messages.add(bundle.getString("supersdkmsg"));
    }

    /** Runs the main looper, with real time for network answers, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's start: SDK init as the game shell calls it, with the privacy dialog agreed before. */
    static SdkJobs init(Activity activity) {
        SdkSettings.restoreState();
        android.provider.Settings.Secure.putString(activity.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5d41402abc4b2a76");
        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putBoolean("_xieyi", true).commit();
        SdkJobs jobs = new SdkJobs();
        WeltatraSuper.getInstance().init(activity, 1001, APP_KEY, 1, jobs);
        waitFor(() -> jobs.codes.contains(66173005));
        return jobs;
    }

    static NiuSuperUpLoadData role(int uploadType) {
        NiuSuperUpLoadData role = new NiuSuperUpLoadData();
        role.setUploadType(uploadType);
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel(3);
        role.setServerID("s1");
        role.setServerName("server one");
        return role;
    }

    static NiuSuperPayParams order() {
        NiuSuperPayParams order = new NiuSuperPayParams();
        order.setGoodCode("g100");
        order.setPayAmount(600);
        order.setGoodCount(1);
        order.setGoodMultiple(2);
        order.setCurrencyName("元宝");
        order.setPayCPOrder("cp-1");
        order.setOrderDesc("60元宝");
        order.setPayExpandData("ext");
        return order;
    }
}
