/*
 * Sends one POST request per instance. The constructor stores the URL, parameter list, method
 * string and callback in the inherited fields and starts the request at once, and doRequest passes
 * them unchanged to HttpUtils.sendPost.
 */
package weltatra.superniu.android.sdk.network;

import java.util.ArrayList;

import weltatra.superniu.android.sdk.util.HttpUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public class PostRequest extends RequestTask {
    private static final String TAG4 = "d";

    public PostRequest(String url, ArrayList<NameValuePair> params, String method, Callback2 callback) {
        this.url = url;
        this.params = params;
        this.method = method;
        this.callback = callback;
        this.execute();
    }

    @Override
    public HttpResponse doRequest() throws Exception {
        HttpResponse response = HttpUtils.sendPost(url, params, method);
        return response;
    }
}
