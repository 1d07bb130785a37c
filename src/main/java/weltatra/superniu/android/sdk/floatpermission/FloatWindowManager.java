package weltatra.superniu.android.sdk.floatpermission;

import android.view.WindowManager;

import weltatra.superniu.android.niusdklib.util.LogUtils;

public class FloatWindowManager {

    /**
     * volatile lets double-checked lazy init publish a fully built instance to other threads.
     */
    private static volatile FloatWindowManager instance = null;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    private WindowManager.LayoutParams layoutParams = null;
    private WindowManager windowManager = null;
    private AVCallFloatView floatView = null;
    /**
     * Starts true, so dismiss removes the view only after it has been shown.
     */
    private boolean isDismissed = true;


    interface PermissionResultListener {
        void onResult(boolean result);
    }

    /**
     * A second call only logs. Removes the view immediately and keeps its position in lastX/lastY.
     */
    public void dismiss() {
        if (isDismissed) {
            LogUtils.log("FloatWindowManager", "window can not be dismiss cause it has not been added");
        } else {
            isDismissed = true;
            floatView.setIsShowing(false);
            if (windowManager != null && floatView != null) {
                windowManager.removeViewImmediate(floatView);
                //记住上次悬浮窗的位置
                lastX = floatView.getmParams().x;
                lastY = floatView.getmParams().y;
            }
        }
    }

    /**
     * Starting position used before any dismiss has stored one.
     */
    private int lastX = 0;
    private int lastY = 200;
}
