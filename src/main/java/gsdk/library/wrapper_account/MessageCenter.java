/*
 * A lazily created singleton owns one HandlerThread; sendMessage posts to a Handler on it, and
 * that Handler passes each message's what and obj to every registered listener in registration
 * order. Messages are handled one at a time in the order sent, always on that thread, so listeners
 * never run concurrently with each other. getLooper exposes the same looper for other work that
 * must share the thread.
 */
package gsdk.library.wrapper_account;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The captcha's message loop on its own thread: sendMessage hands a message (what, object) to the
 * listeners there (e.g. 4: a web page asks for the certification data, CertDataHandler).
 */
public final class MessageCenter {
    /**
     * volatile makes the double-checked creation below publish a fully built instance.
     */
    private static volatile MessageCenter instance;

    private final HandlerThread thread;
    private final Handler handler;
    /**
     * A copy-on-write list lets listeners be added from any thread while the handler thread
     * iterates it.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private MessageCenter() {
        thread = new HandlerThread("account-message-center");
        // The thread must be started before getLooper, which the Handler needs.
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                for (Listener listener : listeners) {
                    listener.onMessage(msg.what, msg.obj);
                }
            }
        };
    }

    public static MessageCenter getInstance() {
        // The unsynchronised check skips locking once the instance exists; the second check inside
        // stops two threads from both creating one.
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    instance = new MessageCenter();
                }
            }
        }
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }

    public void sendMessage(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public interface Listener {
        void onMessage(int what, Object obj);
    }
}
