/*
 * Runs each subclass's run() on one cached pool shared by every task.
 */
package gsdk.library.wrapper_utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A unit of work for a shared background pool: subclasses override run() and call execute().
 */
public class BackgroundTask implements Runnable {

    /**
     * Threads are daemons, so a pending task does not keep the JVM from exiting. The pool grows on
     * demand and reuses idle threads.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "BackgroundTask");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void run() {
    }

    public void execute() {
        POOL.execute(this);
    }
}
