/*
 * Keeps every value as a string in the private preferences file named by FILE. setParam saves
 * value.toString() with apply. getParam returns a String or null whatever the default's type, so
 * callers convert it back.
 */
package weltatra.superniu.web.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game shell's saved values, kept as text.
 */
public class SpUtil {
    private static final String FILE = "niu_super_web";
    private static SpUtil instance;

    public static SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public Object getParam(Context context, String key, Object defValue) {
        return prefs(context).getString(key, defValue == null ? null : defValue.toString());
    }

    public void setParam(Context context, String key, Object value) {
        // A null value stores null under the key; apply writes in the background, but later reads
        // in this process already see the new value.
        prefs(context).edit().putString(key, value == null ? null : value.toString()).apply();
    }
}
