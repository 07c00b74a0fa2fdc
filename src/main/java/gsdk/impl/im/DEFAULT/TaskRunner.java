/*
 * Runs tasks on four daemon threads named im-task-1 to im-task-4, which never keep the process
 * alive. The main-thread callback gets the task's return value, or null if the task is null or
 * throws, since runSafely logs every Throwable and swallows it. execute and run differ only in
 * their callback type. background has no callback.
 */
package gsdk.impl.im.DEFAULT;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs IM work on a small pool of background threads and hands each result to its callback on the
 * main thread. A task that throws is logged and its callback gets null.
 */
public class TaskRunner {
    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "im-task-" + THREADS.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Created on first use. postToMain is synchronized so that only one is ever created.
     */
    private static Handler mainHandler;

    public static <T> void execute(final TaskCallable<T> task, final ValueCallback<T> callback) {
        EXECUTOR.execute(() -> {
            T result = runSafely(task);
            // With a null callback the task still runs and its result is discarded.
            if (callback != null) {
                postToMain(() -> callback.onValue(result));
            }
        });
    }

    public static <T> void run(final BackgroundTask<T> task, final TaskCallback<T> callback) {
        EXECUTOR.execute(() -> {
            T result = runSafely(task);
            if (callback != null) {
                postToMain(() -> callback.onResult(result));
            }
        });
    }

    /**
     * Runs runnable on a background thread.
     */
    public static void background(Runnable runnable) {
        // A runnable that throws is logged here and never reaches the caller.
        EXECUTOR.execute(() -> runSafely(() -> {
            runnable.run();
            return null;
        }));
    }

    public static synchronized void postToMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private static <T> T runSafely(TaskCallable<T> task) {
        try {
            return task == null ? null : task.call();
        } catch (Throwable t) {
            ImLogger.logErrorWithCause("TaskRunner task failed", t);
            return null;
        }
    }
}
