/*
 * Holds the process-wide Context that the other utilities read through getContext. It builds UI
 * helpers on it: one reused Toast, one reused ProgressDialog, resource lookups by name, the app
 * version, the Wi-Fi MAC address and channel values from manifest meta-data. setContext must run
 * before any of these. The Toast and the dialog live in static fields, so all callers share them
 * and a later message replaces an earlier one.
 */
package weltatra.superniu.android.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import weltatra.superniu.android.sdk.config.SdkConfig;

public class UiUtils {
    private static final String TAG = "c";

    private static Context context;

    private static ProgressDialog progressDialog;

    private static float density = -1.0F;
    private static int[] screenSize;
    private static Paint paint;
    private static long lastClickTime;
    /**
     * Read once, when the class is initialised.
     */
    private static int sdkVersion = CommonUtils.getSdkVersion();

    /* 设置全局上下文对象 */
    public static void setContext(Context context) {
        // Stored as given and shared by every static helper that calls getContext.
        UiUtils.context = context;
    }

    /* 获取上下文对象 */
    public static Context getContext() {
        // The isNull result is not used, so a null context is returned as is.
        CommonUtils.isNull(context);
        return context;
    }

    private static Toast toast;

    /* 获取Toast窗口 */
    private static Toast getToast() {
        // Created on first use with the context of that moment; a later setContext does not
        // replace it.
        if (toast == null) {
            toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    /* 显示Toast消息(资源ID参数形式) */
    public static void showToast(int resId, Object... args) {
        showToastByResId(Toast.LENGTH_SHORT, resId, args);
    }

    /* 显示Toast消息(字符串参数形式) */
    public static void showToastText(CharSequence text) {
        // Text toasts are skipped for this one channel value; toasts by resource id through
        // showToast are still shown.
        if (SdkConfig.getInstance().getChannel().equals("yyb")) {
            return;
        }
        showToastWithDuration(Toast.LENGTH_SHORT, text);
    }

    /* 显示Toast消息(资源ID及动态长度变量参数形式) */
    private static void showToastByResId(final int duration, final int resId, final Object... args) {
        try {
            // Formatting errors, such as an unknown resource id or bad arguments, are caught and
            // printed.
            showToastWithDuration(duration, getFormattedString(resId, args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 显示Toast消息(包含窗口指定显示时长参数形式) */
    private static void showToastWithDuration(final int duration, final CharSequence text) {
        try {
            // Reuses the one cached toast, so a new text replaces the one on screen instead of
            // queuing behind it.
            Toast toast = getToast();
            boolean notNull = CommonUtils.isNotNull(toast);
            if (notNull) {
                toast.setText(text);
                toast.setDuration(duration);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 获取对话框 */
    private static ProgressDialog getProgressDialog(Context context) {
        // ProgressDialog.show creates and displays the dialog at once. Later calls reuse it even
        // when they pass another context.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", "", false, true);
        }
        return progressDialog;
    }

    /* 显示进度对话框(资源ID参数形式) */
    public static void showProgressByResId(Context context, int resId) {
        // The dialog is shown with no title, not indeterminate and cancelable.
        showProgress(context, "", context.getString(resId),
                false, true);
    }

    /* 显示进度对话框(包含窗口标题及提示文字参数形式) */
    public static void showProgress(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
        showProgressInternal(context, title, message, indeterminate, cancelable, true);
    }

    /* 显示进度对话框(动态长度变量参数形式) */
    private static void showProgressInternal(Context context, String title, String message, boolean indeterminate,
                                             boolean cancelable, boolean retryIfThrowErr) {
        boolean notNull = CommonUtils.isNotNull(context);
        if (notNull) {
            try {
                // Dismisses and then reconfigures and shows the same dialog, so repeated calls
                // refresh one dialog rather than stacking several.
                getProgressDialog(context).dismiss();
                getProgressDialog(context).setTitle(title);
                getProgressDialog(context).setMessage(message);
                getProgressDialog(context).setIndeterminate(indeterminate);
                getProgressDialog(context).setCancelable(cancelable);
                getProgressDialog(context).show();
            } catch (Exception e) {
                // On failure the cached dialog is dropped and the call is retried once with
                // retryIfThrowErr false, which builds a fresh dialog with the given context; a
                // second failure is only printed.
                e.printStackTrace();
                dismissProgress();
                progressDialog = null;
                if (retryIfThrowErr) {
                    showProgressInternal(context, title, message, indeterminate, cancelable,
                            false);
                }
            }
        }
    }

    /* 隐藏对话框 */
    public static void dismissProgress() {
        try {
            boolean notNull = CommonUtils.isNotNull(progressDialog);
            if (notNull) {
                // Clearing the field makes the next showProgress build a new dialog.
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStringById(int resId) {
        return getContext().getString(resId);
    }

    public static String getStringByName(String resName) {
        // Looks up the id by name in the app's own package, then reads its text.
        int resId = getStringResId(resName);
        return getStringById(resId);
    }

    /* 获取资源字符串 */
    public static String getFormattedString(int resId, Object... args) {
        // args fill the format specifiers of the resource string.
        return getContext().getString(resId, args);
    }

    /* 获取字符串资源对象ID */
    public static int getStringResId(String resName) {
        Context context = getContext();
        // Every lookup by name uses the context's package name.
        int id = CommonUtils.getStringId(context, context.getPackageName(), resName);
        return id;
    }

    /* 获取布局资源对象ID */
    public static int getLayoutResId(String resName) {
        Context context = getContext();
        int id = CommonUtils.getLayoutId(context, context.getPackageName(), resName);
        return id;
    }

    /* 获取ID资源对象ID */
    public static int getIdResId(String resName) {
        Context context = getContext();
        int id = CommonUtils.getViewId(context, context.getPackageName(), resName);
        return id;
    }

    /* 获取样式资源对象ID */
    public static int getStyleResId(String resName) {
        Context context = getContext();
        int id = CommonUtils.getStyleId(context, context.getPackageName(), resName);
        return id;
    }

    /* 获取应用程序版本号字符串 */
    public static String getAppVersion() {
        String version = "";
        try {
            // Uses versionName from the manifest; any failure leaves "".
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /* 获取MAC地址 */
    public static String getWifiMacAddress() {
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Any exception, such as a null WifiManager or null connection info, is caught and
            // leaves "".
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CommonUtils.isNull(macAddress)) {
            return "";
        }
        // The address is logged at warn level on each call.
        SdkLogger.logWarn(TAG, "wifi mac: " + macAddress);
        return macAddress;
    }

    public static String getChannelName(Context context) {
        // Each channel getter reads one manifest meta-data key through CommonUtils.
        return CommonUtils.getManifestMetaData(context, "WELTATRA_CHANNEL");
    }

    public static String getSdkChannel(Context context) {
        return CommonUtils.getManifestMetaData(context, "NNCHANNEL_SDK");
    }

    public static String getSdkChannelRaw(Context context) {
        return CommonUtils.getManifestMetaData(context, "NNCHANNEL_SDKR");
    }

    public static String getInsChannel(Context context) {
        return CommonUtils.getManifestMetaData(context, "NNCHANNEL_INS");
    }
}
