package weltatra.superniu.android.niusdklib.util;

/**
 * Resources by name and toasts: those of AppUtils under the names the SDK's screens use.
 */
public class ResUtil extends AppUtils {

    public static int getId(String name) {
        return getIdResId(name);
    }

    public static int getLayout(String name) {
        return getLayoutResId(name);
    }

    public static int getString(String name) {
        return getStringResId(name);
    }

    public static void showFormatToast(int resId, Object[] args) {
        showToast(resId, args);
    }

    public static String getGameVersion() {
        return getAppVersionName();
    }
}
