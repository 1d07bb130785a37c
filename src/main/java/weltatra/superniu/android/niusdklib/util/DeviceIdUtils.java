package weltatra.superniu.android.niusdklib.util;

import weltatra.superniu.android.sdk.util.DeviceIdentifiers;

/**
 * IMEI and ANDROID_ID: those of DeviceIdentifiers.
 */
public class DeviceIdUtils extends DeviceIdentifiers {
}
