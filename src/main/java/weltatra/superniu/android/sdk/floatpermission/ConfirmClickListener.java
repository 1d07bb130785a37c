/*
 * Handles the permission dialog's positive button. It reports true, so the manufacturer-specific
 * listener starts its permission request, then closes the dialog.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final FloatWindowManager fw;
    final FloatWindowManager.PermissionResultListener listener;

    ConfirmClickListener(FloatWindowManager fwarg, FloatWindowManager.PermissionResultListener l) {
        fw = fwarg;
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onResult(true);
        dialog.dismiss();
    }
}
