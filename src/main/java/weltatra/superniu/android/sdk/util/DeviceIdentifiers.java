/*
 * Reads two device identifiers through the context held by UiUtils: the telephony device id and
 * the secure Android ID.
 */
package weltatra.superniu.android.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceIdentifiers {
    private static String macAddressKey = "SDK_MAC_ADDRESS_VALUE";
    private static String imeiKey = "SDK_IMEI_ADDRESS_VALUE";
    private static String androidIdKey = "SDK_ANDROID_ID_VALUE";
    public static  final String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager)
                    UiUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a missing permission, is caught and gives ""; a null id also
            // becomes "".
            String deviceId = manager.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // The value is returned unchanged; there is no try block or null-to-"" step as in getImei.
        String ani = Settings.Secure.getString
                (UiUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return ani;
    }

}
