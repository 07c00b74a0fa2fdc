/*
 * Forwards each message this handler receives to a MessageListener, on the given looper's thread.
 * The listener is fixed at construction.
 */
package gsdk.library.wrapper_utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands each message to its listener, on the looper's thread.
 */
public class CallbackHandler extends Handler {
    private final MessageListener listener;

    public CallbackHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // With a null listener, the message is dropped.
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
