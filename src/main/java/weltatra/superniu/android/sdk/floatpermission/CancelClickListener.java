/*
 * Handles the permission dialog's negative button. It reports false to the listener that
 * FloatWindowManager chose by manufacturer, then closes the dialog.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final FloatWindowManager fw;
    final FloatWindowManager.PermissionResultListener listener;

    CancelClickListener(FloatWindowManager fwarg, FloatWindowManager.PermissionResultListener l) {
        fw = fwarg;
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onResult(false);
        dialog.dismiss();
    }
}
