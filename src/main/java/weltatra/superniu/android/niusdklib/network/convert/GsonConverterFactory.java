/*
 * Plugs into Retrofit as a converter that accepts every type. Retrofit uses the first factory that
 * returns a converter, and this one never returns null, so factories registered after it are never
 * consulted for bodies.
 */
package weltatra.superniu.android.niusdklib.network.convert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义GsonConverterFactory，响应使用GsonResponseConverter，请求体由Gson写成JSON
 */
public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        // Rejecting null here makes a missing Gson fail when the factory is created, not on the
        // first request.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Serialising with the declared type keeps generic type information that
                // value.getClass() would lose.
                return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(value, type));
            }
        };
    }
}
