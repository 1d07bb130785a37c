/*
 * Posts a message to a handler with one of three payloads: what alone, what with obj, or what with
 * arg1 and obj, where arg2 is set to 0. Message.obtain takes a message from the shared pool and
 * sets the handler as its target.
 */
package weltatra.superniu.android.niusdklib.util;

import android.os.Handler;
import android.os.Message;

/**
 * Sends a message to a handler.
 */
public class MessageUtils {

    public static void sendMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendMessage(Handler handler, int what, Object obj) {
        handler.sendMessage(Message.obtain(handler, what, obj));
    }

    public static void sendMessage(Handler handler, int what, int arg1, Object obj) {
        handler.sendMessage(Message.obtain(handler, what, arg1, 0, obj));
    }
}
