/*
 * Turns a response body into the declared type. String targets get the raw text unchanged; any
 * other type is parsed by Gson from that text.
 */
package weltatra.superniu.android.niusdklib.network.convert;

import java.io.IOException;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * 自定义GsonConverter解析，实现自定义返回数据
 */
public class GsonResponseConverter<T> implements Converter {
    private Gson gson;
    private Type type;

    public GsonResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    public T convertBody(ResponseBody value) throws IOException {
        // An identity check is enough because Retrofit passes String.class itself for a
        // Call<String>.
        if (type == String.class) {
            return (T) value.string();
        } else {
            String response = value.string();
            return gson.fromJson(response, type);
        }
    }

    @Override
    public Object convert(Object value) throws IOException {
        // The raw Converter signature is why this casts before handing off to convertBody.
        return convertBody((ResponseBody) value);
    }
}
