/*
 * Gives callers the shared NiuSuperSDKHelper singleton through one static accessor.
 */
package weltatra.superniu.android.sdk.helper;

public class NiuSuperHelperProvider {
    public static weltatra.superniu.android.sdk.helper.NiuSuperSDKHelper getHelper() {
        return weltatra.superniu.android.sdk.helper.NiuSuperSDKHelper.getInstance();
    }
}
