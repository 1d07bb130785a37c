/*
 * Sends GET and form-encoded POST requests over HttpURLConnection and wraps each reply as an
 * Apache HttpResponse, which callers check with isValid and read with readBody. Both senders go
 * through open, which sets the timeouts and puts the caller's parameter string in the User-Agent1
 * header. They then go through send, which writes any body, reads the whole reply into memory and
 * disconnects.
 */
package weltatra.superniu.android.sdk.util;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * HTTP for the SDK's requests: the User-Agent1 header carries the request parameters.
 */
public class HttpUtils {
    /**
     * Milliseconds, applied separately to the connect and to the read timeout.
     */
    private static final int TIMEOUT = 30000;

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Only status 200 counts, so other 2xx codes such as 204 are reported as invalid.
     */
    public static boolean isValid(HttpResponse response) {
        return response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK;
    }

    public static String readBody(HttpResponse response) throws Exception {
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    /**
     * A null body makes send skip the output stream, so the request keeps the connection's default
     * GET method.
     */
    public static HttpResponse sendGet(String url, String ua) throws Exception {
        return send(open(url, ua), null);
    }

    public static HttpResponse sendPost(String url, ArrayList<NameValuePair> params, String ua) throws Exception {
        StringBuilder body = new StringBuilder();
        // A null list still sends a POST, with an empty body. A null value becomes an empty
        // string, so the pair a=null encodes as "a=".
        if (params != null) {
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = open(url, ua);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return send(connection, body.toString().getBytes("UTF-8"));
    }

    private static HttpURLConnection open(String url, String ua) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestProperty("User-Agent1", ua);
        return connection;
    }

    private static HttpResponse send(HttpURLConnection connection, byte[] body) throws Exception {
        try {
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which can be null; the reply
            // is then built with an empty body instead of throwing.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, connection.getResponseMessage());
            response.setEntity(new ByteArrayEntity(bytes.toByteArray()));
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
