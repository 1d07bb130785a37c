/*
 * Sends SDK HTTP requests through Retrofit. request copies the name/value list into a map, builds
 * a GET or a form POST on ApiService, and enqueues it so the reply body or the error reaches the
 * ResponseCallback. Services come from the shared RetrofitManager, which keeps one Retrofit per
 * base URL.
 */
package weltatra.superniu.android.niusdklib.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import weltatra.superniu.android.niusdklib.network.log.LogManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.apache.http.NameValuePair;

public class HttpRequester {
    /**
     * For request, getMode (1) sends a GET; any other value, 0 included, sends a POST.
     */
    private final int postMode = 0;
    private final int getMode = 1;
    String baseUrl = "";
    String defaultTag = "";


    HashMap<String, String> headers = new HashMap<>();

    public static HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    private static HttpRequester instance;

    // 始终使用固定的服务器地址，参数baseUrl不参与
    private ApiService createService(String baseUrl) {
        prepareRequest();
        return RetrofitManager.getInstance().create(ApiService.class, "https://sdk.example");
    }

    private void prepareRequest() {
    }

    private void showLoading(Context context) {

    }

    private void hideLoading() {
    }

    /**
     * Enqueues with the loading indicator off; the context is only passed along.
     */
    private <T> Call enqueue(final Call call, final ResponseCallback callback, final Context context) {
        return enqueueWithLoading(call, callback, false, context);
    }

    private HashMap<String, String> newParams() {
        HashMap<String, String> params = new HashMap<>();
        return params;
    }

    /**
     * A null source leaves the map empty. A repeated name keeps its last value, because
     * HashMap.put overwrites earlier entries.
     */
    private void copyParams(ArrayList<NameValuePair> source, HashMap<String, String> paramsMap) {
        if (source != null) {
            for (int i = 0; i < source.size(); i++) {
                NameValuePair param = source.get(i);
                paramsMap.put(param.getName(), param.getValue());
            }
        }
    }

    /**
     * Retrofit delivers these callbacks on its callback executor, which on Android is the main
     * thread by default.
     */
    private <T> Call enqueueWithLoading(final Call call, final ResponseCallback callback, final Boolean showLoading, final Context context) {
        if (showLoading) {
            showLoading(context);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (showLoading) {
                    hideLoading();
                }
                // Retrofit gives a null body for non-2xx replies, so onSuccess can receive null
                // even when the server answered with an error status.
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                t.printStackTrace();
                // Logging is wrapped so that a failure inside LogManager cannot prevent
                // callback.onFailure from running below.
                try {
                    LogManager.getInstance().log(LogManager.TAG, "onFailure:  " + t.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                callback.onFailure(t);

                if (showLoading) {
                    hideLoading();
                }
            }
        });
        return call;
    }


    public void request(final Context context, final String url, final int mode, String tag, ArrayList<NameValuePair>
            params, final ResponseCallback callback) {
        HashMap<String, String> urlParams = newParams();
        copyParams(params, urlParams);
        Call call;

        if (mode == getMode) {
            // The url becomes the @Url value, so when it is absolute it replaces the service's
            // base URL.
            call = createService(url).get(tag, url, urlParams);
        } else {
            call = createService(url).post(tag, url, urlParams);
        }
        enqueue(call, callback, context);
    }

}
