/*
 * Builds Retrofit instances with one shared setup. Each uses OkHttp with 30-second connect, read
 * and write timeouts, retry on connection failure, a RequestInterceptor, then the custom or
 * logging interceptor, and this package's GsonConverterFactory.
 */
package weltatra.superniu.android.niusdklib.network;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import weltatra.superniu.android.niusdklib.network.convert.GsonConverterFactory;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Keeps one Retrofit per base URL so repeated create calls reuse the same OkHttp client.
 */
public class RetrofitClient {
    final private String tag = "RetrofitHelper";
    HashMap<String, Retrofit> retrofits = new HashMap<>();
    private final long connectTimeout = 30;
    private final long readTimeout = 30;
    private final long writeTimeout = 30;
    /**
     * When this is null, buildClient installs LoggingInterceptor in its place.
     */
    private Interceptor customInterceptor = null;

    private OkHttpClient buildClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS).addInterceptor(new RequestInterceptor())
                .addInterceptor(customInterceptor == null ? new LoggingInterceptor() : customInterceptor)
                .build();

        return client;
    }

    public <T> T create(Class<T> service, String baseUrl) {
        if (retrofits.get(baseUrl) == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(buildClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            retrofits.put(baseUrl, retrofit);
        }

        // Retrofit.create builds a new service proxy on each call, backed by the cached Retrofit
        // instance.
        return retrofits.get(baseUrl).create(service);
    }
}
