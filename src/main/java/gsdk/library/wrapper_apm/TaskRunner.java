/*
 * A lazily created singleton that owns a HandlerThread and a Handler on its looper. Tasks posted
 * through it run one after another on that thread, either right away or after a delay.
 */
package gsdk.library.wrapper_apm;

import android.os.Handler;
import android.os.HandlerThread;

/** The native tools' own background thread ("APM-Native"), for tasks now or after a delay. */
public final class TaskRunner {
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * half-built runner.
     */
    private static volatile TaskRunner instance;

    private final Handler handler;

    private TaskRunner() {
        HandlerThread thread = new HandlerThread("APM-Native");
        // The thread must be started before getLooper, because the looper exists only once the
        // thread is running.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TaskRunner getInstance() {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    instance = new TaskRunner();
                }
            }
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMs) {
        // Handler delays are measured on the uptime clock, so time spent in deep sleep does not
        // count toward delayMs.
        handler.postDelayed(task, delayMs);
    }
}
