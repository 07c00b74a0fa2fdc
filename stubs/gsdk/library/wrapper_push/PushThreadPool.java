package gsdk.library.wrapper_push;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the replacement of the maker's push library (not served): the library's worker threads, on
 * which its requests and the badge work run, off the caller's thread.
 */
public class PushThreadPool {
    private static final PushThreadPool INSTANCE = new PushThreadPool();

    private final AtomicInteger count = new AtomicInteger();
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "push-pool-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    public static PushThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
