/*
 * Finds slow main-thread messages from the looper's start and end lines and reports each one that
 * runs over the threshold. A line starting with > records the dispatch line, the uptime and the
 * thread cpu time. The next line starting with < gives the duration and the cpu time. When tracing
 * is on and the duration is over thresholdMs, the scenes are captured at once and a report is
 * queued in pending. Stack collection waits until the report runs. flush drains that queue, either
 * at once or later on the light-weight executor. start must be called to register with
 * PerfMonitorHub.
 */
package gsdk.library.wrapper_apm;

import android.os.SystemClock;

import com.bytedance.apm.PerfConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Times each main-thread message through PerfMonitorHub's looper Printer. A message that took longer than the
 * threshold is reported to the hub's EvilMethodReportListener with its time and thread cpu time, the main thread's
 * stack samples of its window (ThreadMonitorHub), each cut to DEPTH_LIMIT frames while the depth is limited, the
 * scenes then (SceneTracker's, then SceneController's) and, when PerfConfig says so, the message's dispatch line.
 * A tracer that reports in the background keeps its reports pending for the monitor's worker; flush reports them.
 */
public class EvilMethodTracer implements MessageListener {
    static final int DEPTH_LIMIT = 20;
    /**
     * Static, so setThresholdMs affects every tracer. A message must last strictly longer than the
     * threshold: 1000 ms is not reported, 1001 ms is.
     */
    private static volatile long thresholdMs = 1000;
    /**
     * Off by default; until setTraceEnabled(true), messages are still timed but never reported.
     */
    private static volatile boolean traceEnabled;

    private final boolean background;
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();
    private volatile boolean limitDepth;
    /** The running message's dispatch line, start and thread cpu time (main thread only). */
    private String message;
    private long startMs;
    private long startCpuMs;

    public EvilMethodTracer(boolean limitDepth, boolean background) {
        this.limitDepth = limitDepth;
        this.background = background;
    }

    public static void setThresholdMs(long ms) {
        thresholdMs = ms;
    }

    public static void setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
    }

    public void setLimitDepth(boolean limitDepth) {
        this.limitDepth = limitDepth;
    }

    public void start() {
        PerfMonitorHub.getInstance().addListener(this);
    }

    @Override
    public void onMessage(String line) {
        if (line.startsWith(">")) {
            message = line;
            startMs = SystemClock.uptimeMillis();
            startCpuMs = SystemClock.currentThreadTimeMillis();
            return;
        }
        // An end line with no start before it is ignored, for example when registration happened
        // mid-message.
        if (message == null || !line.startsWith("<")) {
            return;
        }
        long start = startMs;
        long duration = SystemClock.uptimeMillis() - start;
        long cpu = SystemClock.currentThreadTimeMillis() - startCpuMs;
        // Built before message is cleared below; it reads as the duration, then " ms ", then the
        // start line, for example 1500 ms followed by that line.
        List<String> messages = PerfConfig.isReportMessage() ? Collections.singletonList(duration + " ms " + message) : null;
        // Cleared before the threshold test, so each start line is used once, fast messages
        // included.
        message = null;
        if (!traceEnabled || duration <= thresholdMs) {
            return;
        }
        // Scenes are read now, at the message's end, rather than when the report runs;
        // SceneTracker's scene is put at index 0.
        List<String> scenes = SceneController.getScenes();
        if (SceneTracker.getScene() != null) {
            scenes.add(0, SceneTracker.getScene());
        }
        // limitDepth is copied, so a later setLimitDepth does not change a report that is already
        // queued.
        boolean cut = limitDepth;
        // Stack samples are fetched when the report runs, for the window from start to start plus
        // duration; start 5000 with duration 1200 asks for 5000 to 6200.
        pending.add(() -> PerfMonitorHub.getInstance().onEvilMethodReport(duration, cpu,
                stacks(start, start + duration, cut), scenes, messages));
        if (background) {
            ApmThreadPools.getExecutor(ApmThreadType.LIGHT_WEIGHT).post(TaskDispatcher.create("apm-evil-method", this::flush));
        } else {
            flush();
        }
    }

    /** Reports what is pending, on the calling thread. */
    public void flush() {
        // poll on the concurrent queue takes each entry once, even if flush runs on several
        // threads at the same time.
        for (Runnable report; (report = pending.poll()) != null; ) {
            report.run();
        }
    }

    private static List<String> stacks(long start, long end, boolean cut) {
        List<String> stacks = new ArrayList<>();
        for (StackSample sample : ThreadMonitorHub.getInstance().getSamples(start, end)) {
            String[] frames = sample.stack.split("\n");
            // With cut true, a 35-frame sample keeps its first 20 frames and a 12-frame sample
            // keeps all 12.
            int depth = cut ? Math.min(DEPTH_LIMIT, frames.length) : frames.length;
            // Each entry is the sample time, a newline, and then the kept frames joined by
            // newlines.
            stacks.add(sample.time + "\n" + String.join("\n", Arrays.asList(frames).subList(0, depth)));
        }
        return stacks;
    }
}
