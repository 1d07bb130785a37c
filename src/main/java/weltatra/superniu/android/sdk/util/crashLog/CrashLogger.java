package weltatra.superniu.android.sdk.util.crashLog;

import android.app.Application;

import weltatra.superniu.android.niusdklib.trace.ThrowableFormatter;
import weltatra.superniu.android.sdk.data.RequestHelper;

/**
 * Sends the trace of an uncaught exception to the SDK server, then lets the app's earlier handler end it.
 */
public class CrashLogger implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    private CrashLogger(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void init(Application application) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            RequestHelper.uploadCrashInfo(ThrowableFormatter.toStackTraceString(throwable));
        } catch (Throwable ignored) {
            // The report must not hide the crash itself.
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
