/*
 * Tracks only a running flag and its start time. start and stop have no effect when repeated, and
 * stop logs how long polling ran.
 */
package gsdk.impl.im.DEFAULT;

/**
 * The polling of the inboxes while the long connection is down: its state, which WsHelper starts
 * and stops; the polls themselves run on WsHelper's thread.
 */
public class PollingScheduler {
    private static volatile boolean running;
    private static volatile long startedAt;

    public static void start() {
        if (!running) {
            running = true;
            startedAt = System.currentTimeMillis();
            ImLogger.logDebug("PollingScheduler start");
        }
    }

    public static void stop() {
        if (running) {
            running = false;
            // startedAt keeps the last start time, so the logged duration covers only the latest
            // run.
            ImLogger.logDebug("PollingScheduler stop, polled for " + (System.currentTimeMillis() - startedAt) + " ms");
        }
    }

    public static boolean isRunning() {
        return running;
    }
}
