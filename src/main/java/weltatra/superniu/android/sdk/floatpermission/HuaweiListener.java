/*
 * Receives the permission dialog's answer on Huawei devices. A confirm hands the context given to
 * showWindow to HuaweiPermission.requestPermission, and a refusal only logs an error. Nothing here
 * shows the window afterwards.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.Context;
import android.util.Log;

import weltatra.superniu.android.sdk.floatpermission.rom.HuaweiPermission;

class HuaweiListener implements FloatWindowManager.PermissionResultListener {

    final FloatWindowManager fw;
    final Context context;

    HuaweiListener(FloatWindowManager fwarg, Context arg) {
        fw = fwarg;
        context = arg;
    }

    @Override
    public void onResult(final boolean result) {
        if (result) {
            HuaweiPermission.requestPermission(context);
        } else {
            Log.e("FloatWindowManager", "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
