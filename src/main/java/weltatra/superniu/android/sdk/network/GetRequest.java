/*
 * Sends one GET request per instance. Each constructor stores the target, the optional parameters,
 * the method string and the callback in the fields inherited from RequestTask, then starts the
 * request at once. When the request runs, doRequest builds the final URL from the base URL and the
 * parameters and passes it to HttpUtils.sendGet.
 */
package weltatra.superniu.android.sdk.network;

import java.net.URLEncoder;
import java.util.ArrayList;

import weltatra.superniu.android.sdk.util.CommonUtils;
import weltatra.superniu.android.sdk.util.HttpUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public class GetRequest extends RequestTask {
    private static final String TAG3 = "c";

    /**
     * This constructor leaves params null. The fields are assigned before execute because the
     * worker that execute starts reads them.
     */
    public GetRequest(String url, String method, Callback2 callback) {
        this.url = url;
        this.method = method;
        this.callback = callback;
        this.execute();
    }

    public GetRequest(String url, ArrayList<NameValuePair> params, String method, Callback2 callback) {
        this.url = url;
        this.params = params;
        this.method = method;
        this.callback = callback;
        this.execute();
    }

    @Override
    public HttpResponse doRequest() throws Exception {
        HttpResponse response = HttpUtils.sendGet(buildUrl(url, params), method);
        return response;
    }

    private String buildUrl(String url, ArrayList<NameValuePair> params) throws Exception {
        StringBuffer paramsText = new StringBuffer();
        paramsText.append(url);
        if (CommonUtils.isNotEmpty(this.params)) {
            for (NameValuePair p : params) {
                if (CommonUtils.isNotNull(p)) {
                    // The test looks at all the text built so far, so a base URL that already
                    // holds a query has every pair joined with an ampersand.
                    if (paramsText.toString().contains("?")) {
                        paramsText.append("&");
                        paramsText.append(p.getName());
                        paramsText.append("=");
                        // String.valueOf turns a null value into the text "null" before it is
                        // UTF-8 encoded.
                        paramsText.append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
                    } else {
                        paramsText.append("?");
                        paramsText.append(p.getName());
                        paramsText.append("=");
                        paramsText.append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
                    }
                }
            }
        }
        return paramsText.toString();
    }
}
