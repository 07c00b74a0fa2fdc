/*
 * Wraps a single-thread scheduled executor so that tasks run one at a time, in the order they were
 * queued or fell due. Every task is wrapped by guard first, so an exception is logged under the
 * task's tag and does not reach the executor. This matters most for periodic tasks. The submit,
 * post and postDelayed methods ignore a null task. getInstance does not build a dispatcher itself;
 * it asks ApmThreadPools for the light-weight one.
 */
package gsdk.library.wrapper_apm;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks in order on one daemon thread of its own. getInstance() is the hub's light-weight
 * executor (ApmThreadPools); a task that throws is logged and does not stop the ones after it.
 */
public class TaskDispatcher {
    private static final String TAG = "APM-Task";
    private final ScheduledExecutorService executor;

    TaskDispatcher(final String threadName) {
        // The thread is a daemon, so a dispatcher that still has queued or periodic work does not
        // keep the JVM from exiting.
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, threadName);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static TaskDispatcher getInstance() {
        return ApmThreadPools.getExecutor(ApmThreadType.LIGHT_WEIGHT);
    }

    /**
     * A task under the tag that runs the runnable.
     */
    public static TaskItem create(String tag, final Runnable runnable) {
        return new TaskItem(tag) {
            @Override
            public void run() {
                runnable.run();
            }
        };
    }

    public void submit(TaskItem task) {
        if (task != null) {
            executor.execute(guard(task));
        }
    }

    /**
     * The same as submit.
     */
    public void post(TaskItem task) {
        submit(task);
    }

    public void postDelayed(TaskItem task, long delayMs) {
        if (task != null) {
            // A negative delay is clamped to zero, so postDelayed(task, -5) runs the task as soon
            // as the thread is free.
            executor.schedule(guard(task), Math.max(0, delayMs), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs the task every periodMs after the first delay, until the returned future is cancelled.
     */
    public ScheduledFuture<?> schedule(TaskItem task, long delayMs, long periodMs) {
        // With a fixed delay, the next run starts periodMs after the previous run ends. Because
        // there is only one thread, runs never overlap. Without guard, one thrown exception would
        // stop all later runs.
        return executor.scheduleWithFixedDelay(guard(task), Math.max(0, delayMs), periodMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Catches Throwable, not just Exception, so even an Error thrown by a task is logged and the
     * queue keeps going.
     */
    private static Runnable guard(final TaskItem task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable e) {
                ApmLog.error(TAG, "task " + task.getTag() + " failed", e);
            }
        };
    }
}
