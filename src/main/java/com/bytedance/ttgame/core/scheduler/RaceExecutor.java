/*
 * Lets start-up work run in parallel with the caller. start submits the task to SchedulerService's
 * IO pool and returns a latch, and wait on that latch blocks until the task has ended, however it
 * ended.
 */
package com.bytedance.ttgame.core.scheduler;

import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

/**
 * Runs a piece of start-up work beside the caller's own: start hands it to a background thread,
 * and wait blocks until it has ended (also when it failed; the failure is logged).
 */
public final class RaceExecutor {
    private static final String TAG = "gsdk_init";

    private RaceExecutor() {
    }

    public static CountDownLatch start(Runnable task) {
        CountDownLatch latch = new CountDownLatch(1);
        SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_IO).execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                Timber.tag(TAG).e(e, "race task failed");
            } finally {
                // The countdown sits in finally so the latch opens even after a throw; otherwise
                // wait would block forever.
                latch.countDown();
            }
        });
        return latch;
    }

    public static void wait(CountDownLatch latch) {
        boolean interrupted = false;
        // An interrupt does not end the wait: it retries until the latch opens and then restores
        // the interrupt flag for the caller.
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
