/*
 * One stage of a splash chain; calling the callback's onNext lets the chain move on.
 */
package weltatra.superniu.android.niusdklib.device;

import android.app.Activity;

public interface SplashStep {
    void run(Activity activity, StepCallback callback);
}
