/*
 * A singleton that, once started, has a daemon thread capture the main thread's stack every 50 ms.
 * Each capture is stored as a timestamped StackSample in a bounded deque. The sampler thread
 * writes the deque and readers copy time windows out of it, both under the deque's own lock.
 * getStackInfo chooses the samples whose uptime falls inside a window and hands them to FpsMonitor
 * for formatting.
 */
package gsdk.library.wrapper_apm;

import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Samples the main thread's stack every SAMPLE_INTERVAL_MS once started, keeping the last
 * MAX_SAMPLES (about ten seconds), so that a slow window (a janky scroll, ...) can be given the
 * stacks the main thread was in during it.
 */
public final class ThreadMonitorHub {
    static final long SAMPLE_INTERVAL_MS = 50;
    /**
     * 200 samples at 50 ms apiece cover about ten seconds; anything older is dropped.
     */
    static final int MAX_SAMPLES = 200;
    private static final ThreadMonitorHub INSTANCE = new ThreadMonitorHub();

    private final ArrayDeque<StackSample> samples = new ArrayDeque<>();
    /**
     * Guarded by this, because start is synchronized; it ensures at most one sampler thread is
     * ever created.
     */
    private boolean started;

    private ThreadMonitorHub() {
    }

    public static ThreadMonitorHub getInstance() {
        return INSTANCE;
    }

    /** Starts the sampler thread ("APM-Stack"); later calls do nothing. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Thread sampler = new Thread(() -> {
            // The main thread is looked up once, and every later sample is taken from that thread.
            Thread main = Looper.getMainLooper().getThread();
            while (true) {
                sample(main);
                try {
                    Thread.sleep(SAMPLE_INTERVAL_MS);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the loop, which is the only way the
                    // sampler stops.
                    return;
                }
            }
        }, "APM-Stack");
        sampler.setDaemon(true);
        sampler.start();
    }

    private void sample(Thread thread) {
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : thread.getStackTrace()) {
            // Each frame becomes a line of the form "\tat <frame>\n", the same shape as a printed
            // stack trace.
            stack.append("\tat ").append(element).append('\n');
        }
        // The time comes from the uptime clock, which is the same clock callers use for
        // getStackInfo's bounds.
        StackSample sample = new StackSample(SystemClock.uptimeMillis(), stack.toString());
        synchronized (samples) {
            samples.addLast(sample);
            // Trims from the oldest end, so the 201st sample pushes out the first one.
            while (samples.size() > MAX_SAMPLES) {
                samples.removeFirst();
            }
        }
    }

    /**
     * The samples taken from startTime to endTime (uptime ms), each as its time and frames; empty when
     * none was taken then.
     */
    public String getStackInfo(long startTime, long endTime) {
        StringBuilder sb = new StringBuilder();
        FpsMonitor.appendStackTraces(getSamples(startTime, endTime), sb);
        return sb.toString();
    }

    /** The samples taken from startTime to endTime (uptime ms), oldest first. */
    List<StackSample> getSamples(long startTime, long endTime) {
        List<StackSample> window = new ArrayList<>();
        synchronized (samples) {
            for (StackSample sample : samples) {
                // Both bounds are inclusive. For a window from 1000 to 1100, samples at 1000, 1050
                // and 1100 are all kept.
                if (sample.time >= startTime && sample.time <= endTime) {
                    window.add(sample);
                }
            }
        }
        return window;
    }
}
