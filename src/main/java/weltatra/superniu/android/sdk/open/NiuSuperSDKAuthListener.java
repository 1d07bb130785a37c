package weltatra.superniu.android.sdk.open;

/**
 * Answer to a real-name query.
 */
public interface NiuSuperSDKAuthListener {
    void onFailure(int code, String msg);
}
