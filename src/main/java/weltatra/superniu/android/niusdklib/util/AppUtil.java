package weltatra.superniu.android.niusdklib.util;

import android.content.Context;

/**
 * The SDK's context: that of AppUtils.
 */
public class AppUtil extends AppUtils {

    public static Context getAppContext() {
        return getContext();
    }
}
