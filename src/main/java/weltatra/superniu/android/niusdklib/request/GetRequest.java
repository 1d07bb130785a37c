/*
 * Starts a request as soon as it is constructed. Each constructor stores url, the optional params,
 * apiName and listener, then calls execute with request type 1.
 */
package weltatra.superniu.android.niusdklib.request;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 异步请求对象
 *
 */
public class GetRequest extends BaseRequest {

	private static final String TAG = "c";

	public GetRequest(final String url,final String apiName, final ResultListener listener) {
		this.url = url;
		this.apiName = apiName;
		this.listener = listener;
		// execute must stay last, because it reads the fields assigned above.
		execute();
	}
	
	public GetRequest(final String url,final ArrayList<NameValuePair> params,final String apiName, final ResultListener listener) {
		this.url = url;
		this.params = params;
		this.apiName = apiName;
		this.listener = listener;
		execute();
	}
	
	@Override
	public int getType() {
		return 1;
	}
	
}
