/*
 * Receives the permission dialog's answer on Meizu devices. A confirm hands the context given to
 * showWindow to MeizuPermission.requestPermission, and a refusal only logs an error. Nothing here
 * shows the window afterwards.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.Context;
import android.util.Log;

import weltatra.superniu.android.sdk.floatpermission.rom.MeizuPermission;

class MeizuListener implements FloatWindowManager.PermissionResultListener {

    final FloatWindowManager fw;
    final Context context;

    MeizuListener(FloatWindowManager fwarg, Context arg) {
        fw = fwarg;
        context = arg;
    }

    @Override
    public void onResult(final boolean result) {
        if (result) {
            MeizuPermission.requestPermission(context);
        } else {
            Log.e("FloatWindowManager", "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
