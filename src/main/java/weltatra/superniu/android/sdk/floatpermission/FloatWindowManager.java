/*
 * Owns the single floating window. showWindow checks the overlay permission, builds the window
 * params, creates an AVCallFloatView around them and adds it; dismiss removes the view and saves
 * its coordinates in lastX/lastY so the next showWindow restores them. isDismissed guards both
 * directions, so a repeated call does nothing. On Android M and later without the permission, a
 * dialog is shown instead, and its buttons report to a manufacturer-specific
 * PermissionResultListener. That path never adds the window, so showWindow must be called again
 * once the permission is granted.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import weltatra.superniu.android.niusdklib.util.LogUtils;

public class FloatWindowManager {

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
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
     * Starts true, so calling dismiss before the first show only logs.
     */
    private boolean isDismissed = true;


    interface PermissionResultListener {
        void onResult(boolean result);
    }

    public void dismiss() {
        if (isDismissed) {
            LogUtils.log("FloatWindowManager", "window can not be dismiss cause it has not been added");
        } else {
            isDismissed = true;
            // Cleared before removal so that a running snap animation stops updating the removed
            // view.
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
     * The defaults place the first window at the left edge, 200 px from the top; because the
     * manager is a singleton, the saved values persist across show cycles.
     */
    private int lastX = 0;
    private int lastY = 200;

    /**
     * Shows the float button where it was last; without the overlay permission, asks for it first.
     */
    public void showWindow(Context context) {
        if (!isDismissed) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            showPermissionDialog(context, permissionListener(context));
            return;
        }
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The overlay window type is used from Android O on, and earlier versions use the phone
        // type. The flags let touches outside the button reach the app below and keep the button
        // from taking key focus.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = lastX;
        layoutParams.y = lastY;
        floatView = new AVCallFloatView(context);
        floatView.setParams(layoutParams);
        floatView.setIsShowing(true);
        windowManager.addView(floatView, layoutParams);
        isDismissed = false;
    }

    public void hideWindow() {
        if (!isDismissed) {
            dismiss();
        }
    }

    private PermissionResultListener permissionListener(Context context) {
        // Checks run in order and the first match wins. A null manufacturer becomes the empty
        // string and falls through to the settings listener.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei")) {
            return new HuaweiListener(this, context);
        } else if (maker.contains("meizu")) {
            return new MeizuListener(this, context);
        } else if (maker.contains("xiaomi")) {
            return new MiuiListener(this, context);
        } else if (maker.contains("360") || maker.contains("qiku")) {
            return new Rom360Listener(this, context);
        }
        return new SettingsOverlayListener(this, context);
    }

    private void showPermissionDialog(Context context, PermissionResultListener listener) {
        // Cancelling with back or an outside touch clicks neither button, so the listener receives
        // no result.
        new AlertDialog.Builder(context).setCancelable(true).setTitle("")
                .setMessage("您的手机没有授予悬浮窗权限，请开启后再试")
                .setPositiveButton("现在去开启", new ConfirmClickListener(this, listener))
                .setNegativeButton("暂不开启", new CancelClickListener(this, listener))
                .show();
    }
}
