/*
 * Static SDK helpers, most of which forward to UiUtils, CommonUtils or the channel getters under
 * the names the rest of the SDK calls. A few do their own work. getAppName reads the app label
 * through UiUtils' context, and exitApp finishes an activity and then kills the process.
 * getRootFlag checks build strings for emulator markers, and the channel app id and key are read
 * from manifest meta-data.
 */
package weltatra.superniu.android.niusdklib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import weltatra.superniu.android.sdk.util.UiUtils;

/**
 * The SDK's context, toast, progress and resource helpers: those of UiUtils under this package's names.
 */
public class AppUtils extends UiUtils {

    public static void showToast(CharSequence text) {
        showToastText(text);
    }

    public static void showToastById(int resId) {
        // The empty argument array shows the resource string with no format values.
        showToast(resId, new Object[0]);
    }

    public static void showProgressDialog(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
        showProgress(context, title, message, indeterminate, cancelable);
    }

    public static void showProgressById(Context context, int resId) {
        showProgressByResId(context, resId);
    }

    public static void dismissProgressDialog() {
        dismissProgress();
    }

    public static String getAppVersionName() {
        return getAppVersion();
    }

    public static String getAppName() {
        Context context = getContext();
        // loadLabel returns the app's label, or the package name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Ends the app: the screen is closed and the process killed. */
    public static void exitApp(Context context) {
        // A context that is not an activity only ends the process; nothing is finished first.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /** Value of the isemulator request parameter: "1" on an emulator, else "0". */
    public static String getRootFlag() {
        // Any one marker is enough; for example, a fingerprint starting with "generic" gives "1"
        // whatever the model is.
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK");
        return emulator ? "1" : "0";
    }

    public static String getMetaData(Context context, String name) {
        return CommonUtils.getManifestMetaData(context, name);
    }

    public static String getChannelChannel(Context context) {
        return getChannelName(context);
    }

    public static String getChannelSdk(Context context) {
        return getSdkChannel(context);
    }

    public static String getChannelSdkR(Context context) {
        return getSdkChannelRaw(context);
    }

    public static String getChannelIns(Context context) {
        return getInsChannel(context);
    }

    /** The channel's product code, manifest meta-data NNCHANNEL_APPID. */
    public static String getChannelAppId(Context context) {
        return getMetaData(context, "NNCHANNEL_APPID");
    }

    /** The channel's product key, manifest meta-data NNCHANNEL_APPKEY. */
    public static String getChannelAppKey(Context context) {
        return getMetaData(context, "NNCHANNEL_APPKEY");
    }
}
