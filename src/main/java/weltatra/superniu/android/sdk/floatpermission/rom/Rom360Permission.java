package weltatra.superniu.android.sdk.floatpermission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Opens 360 ROM's floating-window permission page; where it is missing, the app's system settings page.
 */
public class Rom360Permission {
    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RomSettings.start(context, intent);
    }
}
