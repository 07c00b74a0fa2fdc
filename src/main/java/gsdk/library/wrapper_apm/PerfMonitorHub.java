/*
 * Connects the slow-message watch to the performance report. start installs one Printer on the
 * main looper that forwards every logged line to each registered listener. onEvilMethodReport
 * turns a listener's finding into a metric and an extra object, then hands them to the PerfService
 * found through ServiceLocator. Listeners may be added before or after start.
 */
package gsdk.library.wrapper_apm;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main thread's message watch. Once started, the main looper's Printer hands each line it prints (">>>>>
 * Dispatching to ..." as a message starts, "<<<<< Finished to ..." as it ends) to the added listeners, the
 * slow-message tracers. Their reports come back here and go to the monitor as "evil_method" performance records.
 */
public final class PerfMonitorHub implements EvilMethodReportListener {
    private static final PerfMonitorHub INSTANCE = new PerfMonitorHub();

    /**
     * Copy-on-write, so the Printer can iterate it on the main thread for every message without
     * locking while addListener runs on another thread.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;

    private PerfMonitorHub() {
    }

    public static PerfMonitorHub getInstance() {
        return INSTANCE;
    }

    /** Sets the main looper's Printer; later calls do nothing. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // A looper holds only one Printer, so this replaces any Printer set before.
        Looper.getMainLooper().setMessageLogging(line -> {
            for (MessageListener listener : listeners) {
                listener.onMessage(line);
            }
        });
    }

    void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onEvilMethodReport(long durationTimeMs, long cpuTimeMs, List<String> stackList,
                                   List<String> sceneList, List<String> messageTimeList) {
        // With no PerfService registered, the report is dropped.
        PerfService perfService = ServiceLocator.get(PerfService.class);
        if (perfService == null) {
            return;
        }
        JSONObject metric = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            metric.put("duration", durationTimeMs).put("cpu_time", cpuTimeMs);
            extra.put(MonitorReportKeys.stack, new JSONArray(stackList))
                    .put(MonitorReportKeys.scene, new JSONArray(sceneList))
                    .put(MonitorReportKeys.message, new JSONArray(messageTimeList));
        } catch (JSONException ignored) {
        }
        perfService.reportPerformance(MonitorReportKeys.evilMethod, metric, extra);
    }
}
