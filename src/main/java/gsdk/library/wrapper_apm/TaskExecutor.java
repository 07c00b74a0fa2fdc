/*
 * A process-wide singleton that hands Runnables to one daemon thread. Tasks run strictly in the
 * order they were posted, and a null task is dropped. post and execute are the same call.
 */
package gsdk.library.wrapper_apm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The monitor tools' own worker: one background thread ("APM-Task") that runs their tasks in the
 * order given, so reports leave in the order they were made.
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * newSingleThreadExecutor queues without limit and runs one task at a time. Being a daemon
     * thread, it does not hold the process open.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "APM-Task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        execute(task);
    }

    public void execute(Runnable task) {
        // A null task is ignored instead of being passed to the executor.
        if (task != null) {
            executor.execute(task);
        }
    }
}
