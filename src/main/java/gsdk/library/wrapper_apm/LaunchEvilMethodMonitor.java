/*
 * Switches the shared EvilMethodTracer settings into a launch mode and back. The first start()
 * applies the launch threshold, starts the perf and thread hubs, builds the single tracer and
 * schedules stop() ten seconds later. stop() restores the normal depth limit and threshold. Each
 * start/stop pair also enters and exits a named scene.
 */
package gsdk.library.wrapper_apm;

import android.os.Handler;

import com.bytedance.apm.PerfConfig;
import com.bytedance.apm.block.evil.EvilMethodSwitcher;

public class LaunchEvilMethodMonitor {

    private static EvilMethodTracer tracer;

    /**
     * Never reset, so start() calls after a stop() skip all setup, including the delayed stop, and
     * only re-enter the scene.
     */
    private static boolean initialized = false;

    private static final long launchDelayMs = 10000;

    /**
     * True between start() and stop(); it makes a repeated start() or stop() do nothing.
     */
    private static boolean launched = false;

    private static final String sceneName = "app_launch_evil_method_scene_apm_2";

    /**
     * Must be called on a thread with a Looper, because the no-argument Handler binds to the
     * calling thread's Looper.
     */
    public synchronized static void start() {

        if (launched) {
            return;
        }
        launched = true;

        if (!initialized) {
            initialized = true;

            EvilMethodTracer.setThresholdMs(EvilMethodSwitcher.getLaunchEvilThresholdMs());
            EvilMethodTracer.setTraceEnabled(true);

            if (EvilMethodSwitcher.isMessageKeyEnable()) {
                PerfConfig.setReportMessage();
            }
            PerfMonitorHub.getInstance().start();
            ThreadMonitorHub.getInstance().start();
            tracer = new EvilMethodTracer(EvilMethodSwitcher.isLaunchLimitEvilMethodDepth(), true);
            tracer.start();

            SceneTracker.updateScene(true, "launch");
            // leave the launch scene once the launch window has passed
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            }, launchDelayMs);
        }

        SceneController.enterScene(sceneName);
    }

    public synchronized static void stop() {
        if (!launched) {
            return;
        }

        launched = false;
        // Safe to dereference here because launched is only true after a start(), and the first
        // start() creates the tracer.
        tracer.setLimitDepth(EvilMethodSwitcher.isLimitEvilMethodDepth());
        EvilMethodTracer.setThresholdMs(EvilMethodSwitcher.getEvilThresholdMs());

        SceneController.exitScene(sceneName);
    }

    public synchronized static void flush() {

        // Does nothing while the launch switch is off, even if a tracer exists.
        if (!EvilMethodSwitcher.isOpenLaunchEvilMethod()) {
            return;
        }

        if (tracer != null) {
            tracer.flush();
        }
    }
}
