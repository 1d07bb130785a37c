/*
 * Receives the permission dialog's answer when the manufacturer contains 360 or qiku. A confirm
 * hands the context given to showWindow to Rom360Permission.requestPermission, and a refusal only
 * logs an error. Nothing here shows the window afterwards.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.Context;
import android.util.Log;

import weltatra.superniu.android.sdk.floatpermission.rom.Rom360Permission;

class Rom360Listener implements FloatWindowManager.PermissionResultListener {

    final FloatWindowManager fw;
    final Context context;

    Rom360Listener(FloatWindowManager fwarg, Context arg) {
        fw = fwarg;
        context = arg;
    }

    @Override
    public void onResult(final boolean result) {
        if (result) {
            Rom360Permission.requestPermission(context);
        } else {
            Log.e("FloatWindowManager", "ROM:360, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
