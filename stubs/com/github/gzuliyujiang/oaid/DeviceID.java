/* Stand-in for the OAID library (not served here): the device's advertising id service. */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** This device's id: made once and kept, as a device keeps its advertising id. */
public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("oaid_device", Context.MODE_PRIVATE);
            String oaid = prefs.getString("oaid", null);
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
                prefs.edit().putString("oaid", oaid).apply();
            }
            getter.onOAIDGetComplete(oaid);
        } catch (Exception e) {
            getter.onOAIDGetError(e);
        }
    }
}
