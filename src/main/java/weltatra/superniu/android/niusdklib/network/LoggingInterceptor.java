/*
 * OkHttp interceptor that logs each exchange as one block: the request time from LogManager, the
 * URL, the URL-decoded request body and the indented response. Reading a response body consumes
 * it, so the body is saved as a string and the response is rebuilt around a fresh body.
 */
package weltatra.superniu.android.niusdklib.network;

import java.io.IOException;
import java.net.URLDecoder;

import weltatra.superniu.android.niusdklib.network.log.JsonFormatter;
import weltatra.superniu.android.niusdklib.network.log.LogManager;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();

        String code = "";
        try {
            // A failure while reading the body is printed and leaves the parameters as "", so the
            // request still goes ahead.
            code = readBody(request.body());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Response response = chain.proceed(request);
        String responseBody = response.body().string();

        String prettyString = JsonFormatter.format(responseBody);
        String logStr = "\n\n*****请求时间*****";
        logStr += LogManager.getInstance().getRequestTime();
        logStr += "\n*****url:";
        logStr += url;
        logStr += "\n*****参数：";
        logStr += code;
        logStr += "\n*****返回值：";
        logStr += prettyString;
        logStr += "\n\n";

        LogManager.getInstance().log(LogManager.TAG, logStr);

        // The original body can be read only once, so a new one is made from the saved string and
        // the same content type. Without this, callers would find the body already consumed.
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), responseBody))
                .build();
    }


    private String readBody(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            if(body != null) {
                body.writeTo(buffer);
            }else {
                return "";
            }
            // Form bodies are URL-encoded, so decoding logs "a=1&b=x y" rather than the escaped
            // text.
            return URLDecoder.decode(buffer.readUtf8(), "utf-8");
        } catch (IOException e) {
            return "did not work";
        }
    }
}
