/*
 * Keeps named periodic jobs in a map guarded by the instance's lock: addTask registers or
 * replaces, start schedules everything registered so far, and later additions are scheduled at
 * once. start does its work only on its first call.
 */
package gsdk.library.wrapper_apm;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * The hub's periodic work (report upload, ...), each task by name with its interval, run on the
 * IO executor. Tasks added before start run from start on; adding a name again replaces the task.
 */
public class ApmTaskScheduler {
    private static final ApmTaskScheduler INSTANCE = new ApmTaskScheduler();

    private final Map<String, Periodic> tasks = new LinkedHashMap<>();
    private boolean started;

    public static ApmTaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (Periodic task : tasks.values()) {
            task.schedule();
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void addTask(String name, Runnable runnable, long intervalMs) {
        // The old task is cancelled before the new one is stored, so two runnables never repeat
        // under one name; the replacement moves to the end of the map's order.
        Periodic old = tasks.remove(name);
        if (old != null) {
            old.cancel();
        }
        Periodic task = new Periodic(name, runnable, intervalMs);
        tasks.put(name, task);
        if (started) {
            task.schedule();
        }
    }

    private static final class Periodic {
        final String name;
        final Runnable runnable;
        final long intervalMs;
        ScheduledFuture<?> future;

        Periodic(String name, Runnable runnable, long intervalMs) {
            this.name = name;
            this.runnable = runnable;
            // An interval of 0 or less becomes 1 ms, e.g. -5 gives 1.
            this.intervalMs = Math.max(1L, intervalMs);
        }

        void schedule() {
            future = ApmThreadPools.getExecutor(ApmThreadType.IO)
                    .schedule(TaskDispatcher.create(name, runnable), intervalMs, intervalMs);
        }

        void cancel() {
            if (future != null) {
                // false lets a run already in progress finish; only later runs are stopped.
                future.cancel(false);
            }
        }
    }
}
