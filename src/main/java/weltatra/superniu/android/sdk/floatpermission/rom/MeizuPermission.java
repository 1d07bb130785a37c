package weltatra.superniu.android.sdk.floatpermission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Opens Meizu's floating-window permission page; where it is missing, the app's system settings page.
 */
public class MeizuPermission {
    public static void requestPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RomSettings.start(context, intent);
    }
}
