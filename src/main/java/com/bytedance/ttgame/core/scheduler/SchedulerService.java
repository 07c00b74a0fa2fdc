/*
 * Provides one shared instance with two executors, chosen by getExecutor's type: the main-looper
 * executor for TYPE_MAIN, and a shared IO pool for any other value, unknown ones included. Both
 * live for the whole process, and the main one ignores shutdown.
 */
package com.bytedance.ttgame.core.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's executors, by type: TYPE_MAIN (3) runs each task on the main thread; every other type
 * (TYPE_IO, 0, for disk, network and other background work) runs it on a pool of background
 * threads that grows as needed and lets idle threads go.
 */
public final class SchedulerService {
    public static final int TYPE_IO = 0;
    public static final int TYPE_MAIN = 3;

    private static final SchedulerService INSTANCE = new SchedulerService();

    /**
     * Core size 0 with a SynchronousQueue means a task goes straight to an idle thread or to a new
     * one, with no waiting queue and no practical upper bound. A thread that stays idle for 30 s
     * ends.
     */
    private final ExecutorService io = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
            new SynchronousQueue<>(), new NamedFactory("gsdk-io"));
    private final ExecutorService main = new MainThreadExecutor();

    private SchedulerService() {
    }

    public static SchedulerService getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor(int type) {
        // Any type other than 3, for example 1 or 2, gets the IO pool.
        return type == TYPE_MAIN ? main : io;
    }

    private static final class NamedFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();
        private final String prefix;

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named gsdk-io-1, gsdk-io-2 and so on, from a counter kept per factory.
            Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    }

    /** Posts each task to the main looper; it is never shut down. */
    private static final class MainThreadExecutor extends AbstractExecutorService {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // submit and invokeAll, inherited from AbstractExecutorService, also come through
            // here, so their tasks run on the main thread too.
            handler.post(command);
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            // This returns false at once, because the executor never terminates.
            return false;
        }
    }
}
