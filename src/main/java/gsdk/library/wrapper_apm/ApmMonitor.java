/*
 * Queues monitor calls as lambdas until a MonitorService is registered, then replays them ahead of
 * the live call. Each public entry builds a lambda and hands it to dispatch; drain copies and
 * empties the queue under the lock and runs the copy outside it.
 */
package gsdk.library.wrapper_apm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * The monitor's entry for the SDK: service events and common logs go to the hub's MonitorService
 * and from there into the reports. Calls made before the hub runs are kept (at most MAX_PENDING,
 * the oldest dropped) and handed over on the first call after ApmHub.init, or by flushPending.
 */
public class ApmMonitor {
    static final int MAX_PENDING = 500;
    private static final List<Consumer<MonitorService>> PENDING = new ArrayList<>();

    protected ApmMonitor() {
    }

    public static void monitorEvent(final String serviceName, final JSONObject category, final JSONObject metric,
                                    final JSONObject extraLog) {
        dispatch(service -> service.monitorEvent(serviceName, category, metric, extraLog));
    }

    public static void monitorCommonLog(final String logType, final JSONObject logExtr) {
        dispatch(service -> service.monitorCommonLog(logType, logExtr));
    }

    /**
     * Hands the calls kept before the hub ran to it; nothing happens while it does not run.
     */
    public static void flushPending() {
        MonitorService service = ServiceLocator.get(MonitorService.class);
        if (service != null) {
            drain(service);
        }
    }

    private static void dispatch(Consumer<MonitorService> call) {
        MonitorService service = ServiceLocator.get(MonitorService.class);
        if (service == null) {
            synchronized (PENDING) {
                // When the queue is full the oldest call is removed, e.g. with 500 kept the 501st
                // call pushes out the first one made.
                if (PENDING.size() >= MAX_PENDING) {
                    PENDING.remove(0);
                }
                PENDING.add(call);
            }
            return;
        }
        // Draining first keeps the calls in the order they were made: kept calls run before the
        // current one.
        drain(service);
        call.accept(service);
    }

    private static void drain(MonitorService service) {
        List<Consumer<MonitorService>> calls;
        synchronized (PENDING) {
            if (PENDING.isEmpty()) {
                return;
            }
            // Copied and cleared while locked, then run unlocked, so the service runs without
            // holding the lock and no kept call is handed over twice.
            calls = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        for (Consumer<MonitorService> call : calls) {
            call.accept(service);
        }
    }
}
