/*
 * Routes UI messages by their what value. Some codes show a toast or drive the progress dialog
 * kept by AppUtils, two more show or dismiss a ProgressDialog owned by this class, and all other
 * codes go to the MessageListener. Because progressDialog is static, every instance shares that
 * one dialog.
 */
package weltatra.superniu.android.niusdklib.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import weltatra.superniu.android.niusdklib.util.AppUtils;
import weltatra.superniu.android.niusdklib.util.CommonUtils;

public class ProgressHandler extends Handler {

	Context context;
	MessageListener listener;
	private static ProgressDialog progressDialog = null;
	/**
	 * Creates the dialog only once; ProgressDialog.show displays it immediately. Later calls
	 * return the same dialog and ignore their context until dismissDialog clears the field.
	 */
	private static ProgressDialog getDialog(Context context){
		if(progressDialog == null)
			progressDialog = ProgressDialog.show(context, "", "",
                    false, true);
		return progressDialog;
	}
	
	public static void dismissDialog(){
		try{
			if(CommonUtils.isNotNull(progressDialog)){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void showDialog(Context context,String title,String msg,boolean indeterminate,boolean cancelable,boolean again){
		if(CommonUtils.isNotNull(context)){
			try{
				// The first getDialog call may create and show the dialog, so it is dismissed here
				// before being reconfigured and shown again.
				getDialog(context).dismiss();
				getDialog(context).setTitle(title);
				getDialog(context).setMessage(msg);
				getDialog(context).setIndeterminate(indeterminate);
				getDialog(context).setCancelable(cancelable);
				getDialog(context).show();
			}catch (Exception e) {
				e.printStackTrace();
				// On any failure the shared dialog is discarded. If again is true, the whole
				// sequence is retried once with again set to false, so it recurses at most one
				// level.
				dismissDialog();
				progressDialog = null;
				if(again)
				showDialog(context, title, msg, indeterminate, cancelable, false);
			}
		}
	}
	
	public interface MessageListener {
		public void onMessage(Message msg);
	}

	public ProgressHandler(Context context, MessageListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (101 == msg.what) {// toast
			AppUtils.showToast((String) msg.obj);
		} else if (102 == msg.what) {// show progress
			AppUtils.showProgressDialog(
					context,
					"",
					AppUtils.getStringById(AppUtils.getStringResId("niu_super_hint_progress_send_http_request")), false,
					false);
		} else if (104 == msg.what) {// show progress
			AppUtils.showProgressById(context, AppUtils
					.getStringResId("niu_super_hint_progress_send_http_request"));
		} else if (103 == msg.what) {// dismiss progress
			AppUtils.dismissProgressDialog();
		} else if (listener != null) {// listener
			listener.onMessage(msg);
		}
		
		if(114 == msg.what){// show progress
			// msg.obj must be a Context here; otherwise the cast throws.
			showDialog((Context)msg.obj,"",AppUtils
					.getStringById(AppUtils.getStringResId("niu_super_hint_progress_send_http_request")), false,
					false,true);
		}else if(115 == msg.what){
			dismissDialog();
		}
	}

}
