package weltatra.superniu.android.sdk.floatpermission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Opens MIUI's floating-window permission page; where it is missing, the app's system settings page.
 */
public class MiuiPermission {
    public static void requestPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RomSettings.start(context, intent);
    }
}
