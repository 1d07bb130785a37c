/*
 * Shows a dialog with the given icon, title and message and a single confirm button that only
 * closes it.
 */
package weltatra.superniu.android.niusdklib.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A payment message in a plain dialog.
 */
public class PayHelper {
    public static void showPayDialog(Context context, String title, String message, int iconResId) {
        new AlertDialog.Builder(context).setIcon(iconResId).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }
}
