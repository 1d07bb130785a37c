/*
 * Sends one HTTP call through HttpRequester, using fields that subclasses set before they call
 * execute, and passes the decoded JSON to a ResultListener. parseResponse reads the body either as
 * plain JSON or through PayloadUtils, depending on encrypt, encryptFlag and encryptMode. When
 * decoding yields null, it substitutes an errorResponse object carrying a localized message.
 * Exceptions raised while parsing or inside onSuccess are posted to handler, which then calls
 * onFailure.
 */
package weltatra.superniu.android.niusdklib.request;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import weltatra.superniu.android.niusdklib.model.BaseModel;
import weltatra.superniu.android.niusdklib.network.HttpRequester;
import weltatra.superniu.android.niusdklib.network.ResponseCallback;
import weltatra.superniu.android.niusdklib.network.log.LogManager;
import weltatra.superniu.android.niusdklib.util.AppUtils;
import weltatra.superniu.android.niusdklib.util.CommonUtils;
import weltatra.superniu.android.niusdklib.util.PayloadUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 请求基类
 */
public abstract class BaseRequest {

	private static final String TAG = "a";
	
	String url;
	ArrayList<NameValuePair> params;
	String apiName;
	/**
	 * 是否解密标志
	 */
	String encryptFlag = "0";
	/**
	 * 解密模式
	 */
	int encryptMode = 0;
	ResultListener listener;
	
	boolean encrypt = true;

	public abstract int getType();

	public interface ResultListener {
		public void onSuccess(JSONObject jsonResult);

		public void onFailure();

	}
	/**
	 * 返回错误信息
	 * 
	 * @return JSONObject
	 */
	public static JSONObject errorResponse(String errorMsg) {
		// The BaseModel is built from 0 and the message. NoticeInfo and UserInfo2 report success
		// only for a code of 1.
		BaseModel baseModel = new BaseModel(0, errorMsg);
		JSONObject errorObj = baseModel.toJson();
		return errorObj;
	}

	private JSONObject parseResponse(String result) {
		String unEncrypt = "";
		JSONObject json = null;
		if (!encrypt) {
			try {
				unEncrypt = result;
				json = new JSONObject(unEncrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			json = PayloadUtils.parseJsonPayload(encryptFlag, encryptMode,
					result);
		}
		// 解析失败时返回错误信息
		if(CommonUtils.isNull(json)){
			String msg = AppUtils
					.getStringById(AppUtils
							.getStringResId("niu_super_hint_http_request_fail"));
			json = errorResponse(msg);
		}
		return json;
	}
	
	/**
	 * Created in a field initializer, so it already exists when a subclass constructor calls
	 * execute. The no-argument Handler constructor binds it to the Looper of the thread that
	 * constructs the request. Only what -8888 reaches listener.onFailure; other values are
	 * ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {	
			if(-8888 == msg.what){
				listener.onFailure();
			}
		}
	};
	
	public void sendMessage(int what,Object data){
		Message message = handler.obtainMessage();
		message.what = what;
		if(null != data){
			message.obj = data;
		}
		handler.sendMessage(message);
	}

	public void execute() {
		// 异步发送
		if(!url.contains("xxx.xxx.xxx")){
			HttpRequester.getInstance().request(null, url, getType(), apiName, params,
				new ResponseCallback<String>() {

					@Override
					public void onSuccess(String result) {
						try{
							LogManager.getInstance().log(LogManager.logTag,result);
							try {
								JSONObject json = parseResponse(result);
								if (CommonUtils.isNull(json)) {
									json = errorResponse(AppUtils
											.getStringById(AppUtils.getStringResId("niu_super_hint_http_request_fail")));
								}
								listener.onSuccess(json);
							} catch (Exception e) {
								// This catch also covers exceptions thrown by listener.onSuccess.
								// Such failures go through the handler, so onFailure runs on the
								// handler's thread.
								sendMessage(-8888, e);
								e.printStackTrace();
								LogManager.getInstance().log(LogManager.logTag,"出错1");
							}
						}catch (Exception e) {
							e.printStackTrace();
							LogManager.getInstance().log(LogManager.logTag,"出错2");
							listener.onFailure();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						LogManager.getInstance().log(LogManager.logTag,"出错" + error.getMessage());
						listener.onFailure();
					}
				});
		}

	}

}
