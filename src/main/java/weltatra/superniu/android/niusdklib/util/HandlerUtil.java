package weltatra.superniu.android.niusdklib.util;

import android.os.Handler;

/**
 * Sends a message to a handler: MessageUtils under the name the login screen uses.
 */
public class HandlerUtil extends MessageUtils {

    public static void sendEmptyMessage(Handler handler, int what) {
        sendMessage(handler, what);
    }
}
