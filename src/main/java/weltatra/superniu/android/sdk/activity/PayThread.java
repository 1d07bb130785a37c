/*
 * Runs the Alipay PayTask for one order off the UI thread and posts its raw result string to the
 * activity's handler as message 1, where NiuSuperVoucherActivity parses it.
 */
package weltatra.superniu.android.sdk.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayThread extends Thread {

    final String payInfo;
    final NiuSuperVoucherActivity activity;

    PayThread(final NiuSuperVoucherActivity activity, final String payInfo) {
        super();
        this.activity = activity;
        this.payInfo = payInfo;
    }

    public void run() {
        PayTask task = new PayTask(activity);

        // pay blocks until the payment flow ends, which is why it runs here and not on the UI
        // thread.
        String result = task.pay(payInfo, false);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
