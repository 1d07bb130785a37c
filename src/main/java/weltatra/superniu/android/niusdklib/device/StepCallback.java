/*
 * Signal a splash step sends when it is done so the next one runs.
 */
package weltatra.superniu.android.niusdklib.device;

public interface StepCallback {
    void onNext();
}
