/*
 * Runs the parent SDK application's startup first, then starts crash logging with this application
 * as its context.
 */
package weltatra.superniu.android.sdk.application;

import com.quicksdk.QuickSdkApplication;

import weltatra.superniu.android.sdk.util.crashLog.CrashLogger;

public class NiuSuperApplication extends QuickSdkApplication{

    @Override
    public void onCreate() {
        super.onCreate();
        CrashLogger.init(this);
    }
}
