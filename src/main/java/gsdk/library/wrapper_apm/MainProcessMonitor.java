/*
 * Starts once per process. It measures database sizes on the IO executor right away. If an
 * activity lifecycle source is registered, it measures them again on each move to the background
 * and then flushes the report queue.
 */
package gsdk.library.wrapper_apm;

import android.app.Activity;

/**
 * The main process's own monitoring: measures the databases at start, and when the app goes to the
 * background measures them again and sends what the report queue holds.
 */
public class MainProcessMonitor {
    private static final MainProcessMonitor INSTANCE = new MainProcessMonitor();
    private boolean started;

    public static MainProcessMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        // The synchronized method and this flag make repeated calls add neither a second listener
        // nor a second measurement.
        if (started) {
            return;
        }
        started = true;
        ActivityLifecycleSource lifecycle = ServiceLocator.get(ActivityLifecycleSource.class);
        if (lifecycle != null) {
            lifecycle.addListener(new ActivityLifecycleAdapter() {
                @Override
                public void onAppBackground(Activity activity) {
                    ApmThreadPools.getExecutor(ApmThreadType.IO).post(TaskDispatcher.create("apm-background", () -> {
                        // Collection and flush run in one task, so the flush begins only after
                        // collection returns.
                        DbSizeCollector.getInstance().collect();
                        ReportDispatcher.getInstance().flush();
                    }));
                }
            });
        }
        ApmThreadPools.getExecutor(ApmThreadType.IO).post(TaskDispatcher.create("apm-db-size",
                () -> DbSizeCollector.getInstance().collect()));
    }
}
