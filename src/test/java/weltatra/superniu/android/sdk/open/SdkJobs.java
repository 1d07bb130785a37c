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
public class SdkJobs implements NiuSuperSDKListener {
    static final String APP_KEY = "nnlczg0123456789";
    final List<Integer> codes = new ArrayList<>();
    final List<String> messages = new ArrayList<>();

    @Override
    public void finishProcess(int code, Bundle bundle) {
        codes.add(code);
        messages.add(bundle.getString("supersdkmsg"));
    }

    /** Runs the main looper, with real time for network answers, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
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

    /** waitFor, then the condition must hold. */
    public static void await(BooleanSupplier condition) {
        waitFor(condition);
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** A device with an ANDROID_ID, whose user agreed to the privacy terms before; no user logged in. */
    public static void agreedDevice() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        SdkSettings.restoreState();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5d41402abc4b2a76");
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("_xieyi", true).commit();
    }

    /** The game's start: SDK init as the game shell calls it, with the privacy dialog agreed before. */
    static SdkJobs init(Activity activity) {
        agreedDevice();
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

    public static NiuSuperPayParams order() {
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

    /**
     * Starts the stand-in SDK server with these settings changed (JSON members) on its own port, and points the SDK's
     * base URLs at it. Returns the file it logs each request to.
     */
    static java.io.File server(String changes, int port) throws Exception {
        org.json.JSONObject settings = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/sdk-server/settings.json")), "UTF-8"));
        org.json.JSONObject more = new org.json.JSONObject(changes);
        for (java.util.Iterator<String> keys = more.keys(); keys.hasNext(); ) {
            String key = keys.next();
            settings.put(key, more.get(key));
        }
        settings.put("port", port);
        java.io.File dir = java.nio.file.Files.createTempDirectory("sdk-server").toFile();
        java.io.File file = new java.io.File(dir, "settings.json");
        java.nio.file.Files.write(file.toPath(), settings.toString().getBytes("UTF-8"));
        java.io.File log = new java.io.File(dir, "requests.log");
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/sdk-server/server.py", log.getPath());
        builder.environment().put("SDK_SERVER_SETTINGS", file.getPath());
        final Process process = builder.inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        String base = "http://127.0.0.1:" + port;
        weltatra.superniu.android.niusdklib.config.ApiUrls.getInstance().setLoginBaseUrl(base);
        weltatra.superniu.android.niusdklib.config.ApiUrls.getInstance().setSuperBaseUrl(base);
        weltatra.superniu.android.niusdklib.config.ApiUrls.getInstance().setCommonBaseUrl(base);
        return log;
    }

    /** The requests the server has logged for a path, as JSON. */
    static List<org.json.JSONObject> requests(java.io.File log, String path) throws Exception {
        List<org.json.JSONObject> found = new ArrayList<>();
        if (log.exists()) {
            for (String line : java.nio.file.Files.readAllLines(log.toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
                org.json.JSONObject request = new org.json.JSONObject(line);
                if (path.equals(request.getString("path"))) {
                    found.add(request);
                }
            }
        }
        return found;
    }
}
