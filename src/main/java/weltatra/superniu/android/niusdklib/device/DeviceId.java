/*
 * Provides a stable per-install UUID. The first constructor call reuses one saved in private
 * preferences or, if none exists, derives one from ANDROID_ID and saves it. The UUID is held in a
 * static field, so later instances return it without reading preferences.
 */
package weltatra.superniu.android.niusdklib.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceId {

    public DeviceId(Context context) {
        // The lock lets only one thread build the id. The second null check catches a thread that
        // waited while another thread filled the field.
        if (uuid == null) {
            synchronized (DeviceId.class) {
                if (uuid == null) {
                    SharedPreferences sp = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                    String id = sp.getString("device_id", null);
                    if (id != null) {
                        // id是一个曾经本地存储过的设备ID
                        uuid = UUID.fromString(id);
                    } else {
                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // 遇到已知的默认ANDROID_ID时，使用随机数生成设备ID
                        try {
                            // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID
                            // always maps to the same device id.
                            uuid = !"9774d56d682e549c".equals(androidId) ? UUID.nameUUIDFromBytes(androidId.getBytes("utf8")) : UUID.randomUUID();
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        // 本地保存设备ID
                        sp.edit().putString("device_id", uuid.toString()).commit();
                    }
                }
            }
        }
    }

    protected static UUID uuid;

    public UUID getUuid() {
        return uuid;
    }
}
