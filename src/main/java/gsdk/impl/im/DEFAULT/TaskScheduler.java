/*
 * Runs delayed work on one HandlerThread named im-scheduler. The thread is started by the first
 * call of any method, cancel included, and runs for the life of the process.
 */
package gsdk.impl.im.DEFAULT;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the IM core's delayed work (request timeouts, polls) on one background thread.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private Handler handler;

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("im-scheduler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void schedule(Runnable task, long delayMillis) {
        // A negative delay is clamped to zero, so the task runs as soon as possible.
        handler().postDelayed(task, Math.max(0L, delayMillis));
    }

    public void cancel(Runnable task) {
        handler().removeCallbacks(task);
    }

    /**
     * Removes every pending task and message on this handler, whoever posted it. The thread keeps
     * running.
     */
    public void cancelAll() {
        handler().removeCallbacksAndMessages(null);
    }
}
