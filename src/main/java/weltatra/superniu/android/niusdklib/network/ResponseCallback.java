package weltatra.superniu.android.niusdklib.network;

/**
 * Result of one HTTP request.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable error);
}
