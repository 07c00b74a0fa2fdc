/*
 * Queues monitorables from any thread and delivers them on one background thread to the registered
 * handlers. post offers each item to an unbounded queue and starts the consumer thread on first
 * use; that thread blocks on the queue forever and runs the handlers in registration order for
 * each item. An exception from one handler is logged and does not stop the others.
 */
package gsdk.library.wrapper_apm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class MonitorDispatcher {

    private static final String TAG = "APM-Monitor";
    private static final String THREAD_NAME = "APM-Monitor";
    /**
     * Copy-on-write, so a handler added while the consumer iterates is picked up from the next
     * item on, without a ConcurrentModificationException.
     */
    private static List<MonitorableHandler> handlers = new CopyOnWriteArrayList<>();
    private static LinkedBlockingQueue<Monitorable> pendingMonitorables = new LinkedBlockingQueue<>();
    private static volatile boolean consumerStarted = false;

    public static void addHandler(MonitorableHandler monitorableHandler) {
        // Re-adding a handler already in the list has no effect.
        if (!handlers.contains(monitorableHandler)) {
            handlers.add(monitorableHandler);
        }
    }

    public static void post(Monitorable monitorable) {
        if (monitorable == null) {
            return;
        }
        pendingMonitorables.offer(monitorable);
        if (!consumerStarted) {
            startConsumerThread();
        }
    }

    private static synchronized void startConsumerThread() {
        // Checked again under the class lock so that concurrent first posts start only one
        // consumer thread.
        if (consumerStarted) {
            return;
        }
        consumerStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    ApmTrace.beginSection("APM-Consumers");
                    try {
                        final Monitorable monitorable = pendingMonitorables.take();
                        for (MonitorableHandler monitorableHandler : handlers) {
                            ApmTrace.beginSection("APM-Handler");
                            try {
                                // Validity is checked per handler; an invalid item reaches no
                                // handler and is only logged when monitoring is enabled.
                                if (monitorable.isValid()) {
                                    monitorableHandler.handle(monitorable);
                                } else {
                                    if (ApmContext.isMonitorEnabled()) {
                                        ApmLog.debug(TAG, "monitorable invalid. ignored. " + monitorable);
                                    }
                                }
                            } catch (Throwable e) {
                                ApmLog.error(TAG, "monitorableHandler " + monitorableHandler + " handle monitorable " + monitorable + "failed.", e);
                            }
                            ApmTrace.endSection();
                        }
                    } catch (Throwable e) {
                        ApmLog.error("APM", "Oh, Damn it!!!", e);
                    }
                    ApmTrace.endSection();
                }
            }
        }, THREAD_NAME).start();
    }
}
