package weltatra.superniu.android.sdk.floatpermission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Opens Huawei's floating-window permission page; where it is missing, the app's system settings page.
 */
public class HuaweiPermission {
    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RomSettings.start(context, intent);
    }
}
