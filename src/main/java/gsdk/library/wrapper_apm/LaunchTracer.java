/*
 * Records one app launch as a batched trace holding a root span. begin() opens the trace and span
 * and stamps the start time. One of the end methods closes it, or cancels it when launch tracing
 * is disabled or the launch took too long. Section, event and duration calls attach to the open
 * trace only between begin() and the end. They are also dropped when made off the main thread.
 */
package gsdk.library.wrapper_apm;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchTracer {

    private TraceSpan2 launchSpan;

    /**
     * Every public method checks this flag. begin() sets it and each end or cancel path clears it.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    private TraceSession2 trace;

    private long startTimeMs;

    public LaunchTracer() {
    }

    public void begin() {

        trace = TraceFactory.create("app_launch_trace", UploadMode.BATCH, ThreadMode.SERIAL_WRAPPER_MODE, true);
        trace.start();

        launchSpan = trace.createSpan("app_trace_start");

        startTimeMs = System.currentTimeMillis();

        started.set(true);
    }

    public void endWithMode(final int launchMode, long validLimitMs) {
        finish(launchMode, "", validLimitMs);
    }

    /**
     * Passes -1 as the numeric mode, so only the custom_launch_mode tag is written.
     */
    public void endWithCustomMode(final String launchMode, long validLimitMs) {
        finish(-1, launchMode, validLimitMs);
    }

    private void finish(int launchMode, String customLaunchMode, long validLimitMs) {
        if (!started.get()) {
            return;
        }

        if (!ConfigManager.getInstance().getLaunchConfig().isEnabled()) {
            launchSpan = null;
            trace.cancel();
            started.set(false);
            return;
        }

        // For example, begin at 1000 ms and finish at 6500 ms with a limit of 5000 gives 5500
        // elapsed, so the trace is cancelled instead of ended.
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > validLimitMs) {
            launchSpan = null;
            trace.cancel();
            started.set(false);
            return;
        }

        // Only debug runs reject a missing mode; otherwise the trace ends with neither mode tag.
        if (launchMode == -1 && customLaunchMode.isEmpty()) {
            if (ApmContext.isDebug()) {
                started.set(false);
                throw new IllegalArgumentException("Launch mode is both none");
            }
        }

        if (launchMode != -1) {
            trace.putTag("launch_mode", launchMode + "");
        }

        if (!customLaunchMode.isEmpty()) {
            trace.putTag("custom_launch_mode", customLaunchMode);
        }

        // The root span must end before the trace itself ends.
        launchSpan.end();

        trace.end();

        started.set(false);
    }

    public void cancel() {

        if (!started.get()) {
            return;
        }

        started.set(false);

        trace.cancel();
    }

    public void startSection(String sectionName) {
        if (shouldSkip()) return;

        // The span is started but not kept by this class.
        TraceSpan2 span = trace.createSpan(sectionName);
        span.start();
    }

    public void markEvent(String eventName) {
        if (shouldSkip()) return;

        trace.markEvent(eventName);
    }

    public void recordDuration(String name, long startTime, long durationMs) {
        if (shouldSkip()) return;

        trace.recordSpan(name, startTime, durationMs);
    }

    // only traced while started and on the main thread
    private boolean shouldSkip() {
        return !started.get() || Thread.currentThread() != Looper.getMainLooper().getThread();
    }
}
