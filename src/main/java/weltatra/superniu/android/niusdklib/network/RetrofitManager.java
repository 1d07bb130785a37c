/*
 * Process-wide RetrofitClient singleton created under a class lock, so every caller shares one
 * cache of Retrofit instances.
 */
package weltatra.superniu.android.niusdklib.network;

public class RetrofitManager extends RetrofitClient {
    private static RetrofitManager instance;

    public static RetrofitManager getInstance() {
        synchronized (RetrofitManager.class) {
            if (instance == null) {
                instance = new RetrofitManager();
            }
        }
        return instance;
    }
}
