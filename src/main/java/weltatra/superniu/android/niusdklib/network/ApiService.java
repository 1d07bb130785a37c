package weltatra.superniu.android.niusdklib.network;

import java.util.HashMap;

import weltatra.third.net.retrofit2.retrofit.Call;
import weltatra.third.net.retrofit2.retrofit.http.FieldMap;
import weltatra.third.net.retrofit2.retrofit.http.FormUrlEncoded;
import weltatra.third.net.retrofit2.retrofit.http.GET;
import weltatra.third.net.retrofit2.retrofit.http.Header;
import weltatra.third.net.retrofit2.retrofit.http.POST;
import weltatra.third.net.retrofit2.retrofit.http.QueryMap;
import weltatra.third.net.retrofit2.retrofit.http.Url;

/**
 * The tag travels in a custom "User-Agent1" header; the url is absolute or relative to the fixed
 * host.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST
    Call<String> post(@Header("User-Agent1") String tag, @Url String url, @FieldMap final HashMap<String, String> params);

    @GET
    Call<String> get(@Header("User-Agent1") String tag, @Url String url, @QueryMap(encoded = true) final HashMap<String, String> params);
}
