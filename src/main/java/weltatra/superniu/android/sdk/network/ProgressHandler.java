/*
 * Turns message codes into UI actions. Code 101 shows msg.obj as a toast, 102 and 104 show the
 * HTTP-request progress hint, 103 dismisses that hint, and any other code goes to the optional
 * listener. Codes 114 and 115 also show or dismiss one ProgressDialog kept in a static field,
 * which every handler instance shares. For 114, msg.obj must be a Context.
 */
package weltatra.superniu.android.sdk.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import weltatra.superniu.android.sdk.util.CommonUtils;
import weltatra.superniu.android.sdk.util.UiUtils;

public class ProgressHandler extends Handler {

    Context context;
    /**
     * The field is static, so all instances reuse one dialog. getDialog creates it lazily, and
     * dismissDialog or a failed show sets it back to null.
     */
    private static ProgressDialog progressDialog;
    MessageListener listener;

    public interface MessageListener {
        public void onMessage(Message msg);
    }

    public ProgressHandler(Context context, MessageListener callback) {
        this.context = context;
        this.listener = callback;
    }

    private static ProgressDialog getDialog(Context context) {
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(context, "", "", false, true);
        return progressDialog;
    }

    private static void showDialog(Context context, String title, String msg,
                                   boolean determinate, boolean cancelable, boolean retry) {
        if (CommonUtils.isNotNull(context)) {
            try {
                // Each getDialog call returns the cached instance, so every step acts on the same
                // dialog. It is hidden, given its new title, message and flags, and then shown
                // again.
                getDialog(context).dismiss();
                getDialog(context).setTitle(title);
                getDialog(context).setMessage(msg);
                getDialog(context).setIndeterminate(determinate);
                getDialog(context).setCancelable(cancelable);
                getDialog(context).show();
            } catch (Exception e) {
                // On any failure the cached dialog is dropped. If retry is true, one more attempt
                // is made with retry false and a newly created dialog, so there is at most one
                // retry.
                e.printStackTrace();
                dismissDialog();
                progressDialog = null;
                if (retry)
                    showDialog(context, title, msg, determinate, cancelable, false);
            }
        }
    }

    public static void dismissDialog() {
        try {
            if (CommonUtils.isNotNull(progressDialog)) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (101 == msg.what) {
            UiUtils.showToastText((String) msg.obj);
        } else if (102 == msg.what) {
            UiUtils.showProgress(context, "", UiUtils.getStringById(UiUtils.getStringResId("niu_super_hint_progress_send_http_request")), false, false);
        } else if (104 == msg.what) {
            UiUtils.showProgressByResId(context, UiUtils.getStringResId("niu_super_hint_progress_send_http_request"));
        } else if (103 == msg.what) {
            UiUtils.dismissProgress();
        } else {
            if (listener != null) listener.onMessage(msg);
        }
        // This check is separate from the chain above. Codes 114 and 115 therefore reach the
        // listener first, and only then is the static dialog shown or dismissed.
        if (114 == msg.what) {
            showDialog((Context) msg.obj, "", UiUtils.getStringById(UiUtils.getStringResId("niu_super_hint_progress_send_http_request")), false, false, true);
        } else if (115 == msg.what) {
            dismissDialog();
        }
    }
}
