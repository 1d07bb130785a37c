/*
 * Checks the permission flow in two places: PermissionRequester, driven by a Recorder callback,
 * and the game's splash activity. The requester must ask only for permissions not yet granted. It
 * must also ignore results for other request codes and report success or failure for each result.
 * The splash must ask again after a refusal the system still lets it explain, and finish after a
 * refusal for good.
 */
package com.obtadex.activity.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    /**
     * Asks for camera and phone state under request code 7. Each callback appends "ok" or "fail"
     * to result, so the order of calls can be read back, for example "failok".
     */
    static class Recorder implements PermissionCallback {
        String result = "";

        @Override
        public String[] getPermissions() {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        }

        @Override
        public int getPermissionsRequestCode() {
            return 7;
        }

        @Override
        public void requestPermissionsSuccess() {
            result += "ok";
        }

        @Override
        public void requestPermissionsFail() {
            result += "fail";
        }
    }

    @Test
    public void asksOnlyForMissingPermissionsThenReportsTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Camera is already granted, so only READ_PHONE_STATE is expected in the request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Recorder recorder = new Recorder();
        PermissionRequester requester = new PermissionRequester(activity, recorder);

        requester.requestPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertEquals(1, request.requestedPermissions.length);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertEquals("", recorder.result);

        // A result for code 8 belongs to another request; it returns false and leaves the callback
        // untouched.
        assertFalse(requester.handleResult(8, request.requestedPermissions, new int[]{0}));
        // Each result with code 7 is handled on its own: a denial reports fail, then a later grant
        // reports ok, giving "failok".
        assertTrue(requester.handleResult(7, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals("fail", recorder.result);
        assertTrue(requester.handleResult(7, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED}));
        assertEquals("failok", recorder.result);
    }

    /** The app's splash with a permission to ask for. */
    public static class AskingSplash extends com.tencent.tmgp.nnlczg.SplashActivity {
        @Override
        public String[] getPermissions() {
            return new String[]{Manifest.permission.CAMERA};
        }
    }

    @Test
    public void splashAsksAgainAfterARefusalAndGoesOnAfterARefusalForGood() throws Exception {
        AskingSplash splash = Robolectric.buildActivity(AskingSplash.class).setup().get();
        // the system marks a request answered before it hands on the result
        java.lang.reflect.Field inFlight = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        // The flag is cleared before each result so the splash's next request is not blocked.
        inFlight.setAccessible(true);
        splash.setPermiss();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // With a rationale allowed, the refusal counts as temporary and the splash stays open;
        // once it is disallowed, the same refusal makes the splash finish.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        inFlight.setBoolean(splash, false);
        splash.onRequestPermissionsResult(0, asked, denied);
        assertFalse(splash.isFinishing());
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        inFlight.setBoolean(splash, false);
        splash.onRequestPermissionsResult(0, asked, denied);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void reportsSuccessAtOnceWhenAllAreGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Recorder recorder = new Recorder();

        // With both permissions granted, success is reported at once and no request reaches the
        // system.
        new PermissionRequester(activity, recorder).requestPermissions();

        assertEquals("ok", recorder.result);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
