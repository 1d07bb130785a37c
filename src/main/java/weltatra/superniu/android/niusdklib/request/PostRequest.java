/*
 * Works like GetRequest, except that params are always passed in and getType returns 2.
 * Construction alone starts the request.
 */
package weltatra.superniu.android.niusdklib.request;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 异步请求对象
 *
 */
public class PostRequest extends BaseRequest {

	private static final String TAG = "d";
	public PostRequest(final String url, ArrayList<NameValuePair> params,
			final String apiName,final ResultListener listener) {
		this.url = url;
		this.params = params;
		this.apiName = apiName;
		this.listener = listener;
		// Must follow the assignments, since execute reads these fields immediately.
		execute();
	}
	
	@Override
	public int getType() {
		return 2;
	}
	
}
