/*
 * Hands a non-null task to ThreadPoolHelper's shared background executor; a null task is ignored
 * without error.
 */
package gsdk.library.wrapper_utility;

/**
 * Runs a task on the shared background pool (ThreadPoolHelper).
 */
public class TaskExecutor {

    public static void execute(Runnable task) {
        if (task != null) {
            ThreadPoolHelper.getBackgroundExecutor().execute(task);
        }
    }
}
