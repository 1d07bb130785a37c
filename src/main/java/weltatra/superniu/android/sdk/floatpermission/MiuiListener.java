/*
 * Receives the permission dialog's answer when the manufacturer string contains xiaomi. A confirm
 * hands the context given to showWindow to MiuiPermission.requestPermission, and a refusal is
 * logged through SdkLogger as an error. Nothing here shows the window afterwards.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.Context;

import weltatra.superniu.android.sdk.floatpermission.rom.MiuiPermission;
import weltatra.superniu.android.sdk.util.SdkLogger;

class MiuiListener implements FloatWindowManager.PermissionResultListener {

    final FloatWindowManager fw;
    final Context context;

    MiuiListener(FloatWindowManager fwarg, Context arg) {
        fw = fwarg;
        context = arg;
    }

    @Override
    public void onResult(final boolean result) {
        if (result) {
            MiuiPermission.requestPermission(context);
        } else {
            SdkLogger.logError("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
