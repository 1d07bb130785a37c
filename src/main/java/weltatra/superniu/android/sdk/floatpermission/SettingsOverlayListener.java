/*
 * Serves as the fallback listener for manufacturers that FloatWindowManager does not match. On
 * confirm it opens the system screen for managing this package's overlay permission; on refusal it
 * logs at debug level.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;

import weltatra.superniu.android.sdk.util.SdkLogger;

class SettingsOverlayListener implements FloatWindowManager.PermissionResultListener {

    final FloatWindowManager fw;
    final Context context;

    SettingsOverlayListener(FloatWindowManager fwarg, Context arg) {
        fw = fwarg;
        context = arg;
    }

    @Override
    public void onResult(final boolean result) {
        if (result) {
            try {
                // The action string is read from Settings by reflection. If the field is missing
                // or any later step throws, the exception is logged and no screen opens.
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                String key = field.get(null).toString();

                Intent intent = new Intent(key);
                // NEW_TASK lets the activity start from a context that is not an activity, and the
                // package: URI points the settings screen at this app.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);

            } catch (Exception e) {
                Log.e("FloatWindowManager", Log.getStackTraceString(e));
            }

        } else {
            SdkLogger.logDebug("FloatWindowManager", "user manually refuse OVERLAY_PERMISSION");
        }
    }
}
