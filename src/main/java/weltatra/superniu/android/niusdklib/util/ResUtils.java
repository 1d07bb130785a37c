package weltatra.superniu.android.niusdklib.util;

/**
 * Resources by name: those of AppUtils.
 */
public class ResUtils extends AppUtils {

    public static int getLayoutId(String name) {
        return getLayoutResId(name);
    }
}
