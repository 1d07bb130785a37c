/*
 * Retrofit interface with one form-encoded POST and one GET. Both take the full URL per call and
 * send the tag as the User-Agent1 header. GET query values are marked encoded, so Retrofit adds
 * them without escaping.
 */
package weltatra.superniu.android.niusdklib.network;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    @FormUrlEncoded
    @POST
    Call<String> post(@Header("User-Agent1") String tag, @Url String url, @FieldMap final HashMap<String, String> params);

    @GET
    Call<String> get(@Header("User-Agent1") String tag, @Url String url, @QueryMap(encoded = true) final HashMap<String, String> params);
}
