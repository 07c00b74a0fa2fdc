/*
 * Holds one static cached thread pool for background work, which creates numbered daemon threads
 * on demand and reuses idle ones.
 */
package gsdk.library.wrapper_utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK libraries' shared pool for background work: daemon threads, created as needed.
 */
public class ThreadPoolHelper {
    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "gsdk-background-" + THREADS.incrementAndGet());
        // Daemon threads do not keep the JVM alive after the other threads end.
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService getBackgroundExecutor() {
        return BACKGROUND;
    }
}
