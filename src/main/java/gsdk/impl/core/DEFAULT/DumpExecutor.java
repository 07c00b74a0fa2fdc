/*
 * Supplies background execution for dump work in two ways. One is a deprecated scheduler with a
 * single thread. The other is a ThreadExecutor that wraps each runnable in a tagged task item and
 * submits it to the shared TaskDispatcher instance, which then decides where the task runs.
 */
package gsdk.impl.core.DEFAULT;

import gsdk.library.wrapper_apm.TaskDispatcher;
import gsdk.library.wrapper_apm.TaskItem;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DumpExecutor {

    private static final int THREAD_COUNT = 1;
    private static final String THREAD_NAME = "CheckToDump";

    @Deprecated
    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(THREAD_COUNT, new NamedThreadFactory(THREAD_NAME));

    public static final ThreadExecutor executor = new ThreadExecutor() {
        @Override
        public void execute(Runnable runnable, String tag) {
            TaskItem t = TaskDispatcher.create(tag, runnable);
            TaskDispatcher.getInstance().submit(t);
        }

        @Override
        public void execute(Runnable runnable) {
            // Every untagged task gets the same fixed tag, so these tasks can't be told apart by
            // their tag.
            execute(runnable, "no-name-MES");
        }
    };

    public interface ThreadExecutor {
        @Deprecated
        void execute(Runnable runnable);

        void execute(Runnable runnable, String tag);
    }
}
