/*
 * Runs splash steps one after another in the order they were added. Each step gets a callback
 * whose onNext starts the next step, and the caller's callback fires after the last step. An empty
 * chain calls back at once.
 */
package weltatra.superniu.android.niusdklib.device;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SplashChain {
    private List<SplashStep> steps = new ArrayList<>();

    private void runStep(final Activity activity, final StepCallback callback, final int pos) {
        if(pos >= steps.size()) {
            callback.onNext();
            return;
        }

        steps.get(pos).run(activity, new StepCallback() {
            @Override
            public void onNext() {
                runStep(activity, callback, pos + 1);
            }
        });
    }

    public void start(Activity activity, StepCallback callback) {
        runStep(activity, callback, 0);
    }

    public void addStep(SplashStep step) {
        steps.add(step);
    }
}
