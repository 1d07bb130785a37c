package weltatra.superniu.web.utils;

import android.app.Application;

/**
 * App-wide setup of the game shell; the flag turns its debug log on or off.
 */
public class AppSetUtil {
    private static AppSetUtil instance;

    public static AppSetUtil getInstance() {
        if (instance == null) {
            instance = new AppSetUtil();
        }
        return instance;
    }

    public void init(Application application, boolean debug) {
        LogUtil.getInstance().setDebug(debug);
    }
}
