/*
 * Base class for one-shot HTTP requests. A subclass supplies doRequest, and execute runs it on a
 * new thread. The thread turns the response or the exception into a JSONObject and passes it to
 * callback.onSuccess, so transport failures usually arrive as an error JSON built by errorJson.
 * onFailure runs only when something on that path throws, including onSuccess itself. The
 * exception is then posted as message -8888 to a Handler bound to the thread that constructed the
 * task, so that thread needs a Looper.
 */
package weltatra.superniu.android.sdk.network;

import android.os.Handler;
import android.os.Message;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import weltatra.superniu.android.sdk.model.Response2;
import weltatra.superniu.android.sdk.util.CommonUtils;
import weltatra.superniu.android.sdk.util.HttpUtils;
import weltatra.superniu.android.sdk.util.PayloadUtils;
import weltatra.superniu.android.sdk.util.SdkLogger;
import weltatra.superniu.android.sdk.util.UiUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestTask {
    private static final String TAG = "a";
    String url;
    /**
     * serverId, requestType and needsRemoteParse are read by parseResponse. GetRequest and
     * PostRequest keep these defaults, so their replies go through PayloadUtils.parseJsonPayload.
     */
    String serverId = "0";
    String method;
    int requestType = 0;
    boolean needsRemoteParse = true;
    ArrayList<NameValuePair> params;
    Callback2 callback;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case (-8888):
                    callback.onFailure();
                    break;
            }
        }
    };

    public void execute() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpResponse response = null;
                JSONObject json = null;
                try {
                    try {
                        response = doRequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                        SdkLogger.logError(TAG, "error msg" + e.getMessage());
                        // The exception is converted right away, so json is not null. The generic
                        // fallback below therefore does not replace a timeout message.
                        json = errorResponse(e);
                    }
                    // A valid response replaces any earlier json. A missing or invalid one keeps
                    // the exception's json, or gets the generic failure text if there is none.
                    if (CommonUtils.isNotNull(response) && HttpUtils.isValid(response)) {
                        String responseJson = HttpUtils.readBody(response);
                        json = parseResponse(responseJson);
                    } else if (json == null) {
                        json = errorJson(UiUtils.getStringById(UiUtils.getStringResId("niu_super_hint_http_request_fail")));
                    }
                    if (CommonUtils.isNull(json))
                        json = errorJson(UiUtils.getStringById(UiUtils.getStringResId("niu_super_hint_http_request_fail")));
                    callback.onSuccess(json);
                } catch (Exception e) {
                    // Anything thrown after doRequest, such as reading the body or an error inside
                    // onSuccess, is routed to callback.onFailure on the handler's thread.
                    sendToHandler(-8888, e);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    public abstract HttpResponse doRequest() throws Exception;

    private JSONObject errorResponse(Exception e) {
        JSONObject json;
        // The three timeout exception types get the timeout text; every other exception gets the
        // generic failure text.
        if (e instanceof TimeoutException || e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException)
            json = errorJson(UiUtils.getStringById(UiUtils.getStringResId("niu_super_hint_http_request_timeout")));
        else
            json = errorJson(UiUtils.getStringById(UiUtils.getStringResId("niu_super_hint_http_request_fail")));
        return json;
    }

    public static JSONObject errorJson(String msg) {
        // Wraps msg in a Response2 with code 0 and returns that object's JSON form.
        Response2 response = new Response2(0, msg);
        JSONObject json = response.toJson();
        return json;
    }

    private JSONObject parseResponse(String responseText) {
        JSONObject ret;
        // When needsRemoteParse is false, the body must be plain JSON. Otherwise PayloadUtils
        // decodes it using serverId and requestType. In both cases a body that cannot be parsed
        // becomes the generic error JSON instead of null.
        if (!needsRemoteParse) {
            try {
                JSONObject json = new JSONObject(responseText);
                ret = json;
            } catch (Exception e) {
                e.printStackTrace();
                ret = errorJson(UiUtils.getStringById(UiUtils.getStringResId("niu_super_hint_http_request_fail")));
            }
        } else {
            JSONObject json = PayloadUtils.parseJsonPayload(serverId, requestType, responseText);
            if (CommonUtils.isNull(json)) {
                ret = errorJson(UiUtils.getStringById(UiUtils.getStringResId("niu_super_hint_http_request_fail")));
            } else {
                ret = json;
            }
        }
        return ret;
    }

    public interface Callback2 {
        void onSuccess(JSONObject json) throws JSONException;

        void onFailure();
    }

    public void sendToHandler(int what, Object obj) {
        // obtainMessage takes a Message from the pool. A null obj leaves msg.obj unset.
        Message msg = handler.obtainMessage();
        msg.what = what;
        if (obj != null)
            msg.obj = obj;
        handler.sendMessage(msg);
    }
}
