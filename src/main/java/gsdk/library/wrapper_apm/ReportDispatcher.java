/*
 * Keeps records in one bounded in-memory queue, oldest first, and uploads them in batches. add
 * queues a record and, once the queue reaches defaultBatchSize, posts a flush to the IO executor.
 * start schedules the periodic flush and listens for config changes that reset its interval. flush
 * drains the queue batch by batch, and send wraps each batch with buildHeader's header and offers
 * it to the report hosts in turn through the current ReportSender.
 */
package gsdk.library.wrapper_apm;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report queue: records wait here and are sent in batches of at most ReportConfig.maxCount
 * to the monitor server's batch path (ReportConfig.batchCollectPath), every uploadDelayMs (the
 * remote config's "report_interval", in seconds, replaces it), when defaultBatchSize records wait,
 * and when the app goes to the background. A batch the server does not take goes back to the
 * queue; the queue keeps at most MAX_PENDING records, dropping the oldest.
 */
public class ReportDispatcher implements ConfigListener {
    private static final String TAG = "APM-Report";
    private static final String TASK_NAME = "apm-report";
    static final int MAX_PENDING = 2000;
    private static final ReportDispatcher INSTANCE = new ReportDispatcher();

    /**
     * Guarded by its own monitor. Index 0 is the oldest record, so trimming from the front always
     * drops the oldest first.
     */
    private final ArrayList<JSONObject> pending = new ArrayList<>();
    /**
     * Serializes whole flushes, so two flushes never upload at the same time or put failed batches
     * back out of order.
     */
    private final Object sendLock = new Object();
    private volatile ReportSender sender = new HttpReportSender();
    /**
     * Volatile because onConfigChanged can change it on a thread other than the one that calls
     * start.
     */
    private volatile long intervalMs = ReportConfig.uploadDelayMs;
    private boolean started;

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * The first call registers this dispatcher for config changes and schedules the periodic
     * flush; later calls return at once.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        ApmConfigManager.getInstance().addListener(this);
        // Reads intervalMs as it is at this moment, so a report_interval already applied before
        // start is used here.
        ApmTaskScheduler.getInstance().addTask(TASK_NAME, this::flush, intervalMs);
    }

    /**
     * Replaces the HTTP sender, e.g. with one that writes elsewhere; null is ignored.
     */
    public void setSender(ReportSender reportSender) {
        if (reportSender != null) {
            sender = reportSender;
        }
    }

    /**
     * Queues the record unless the log config turns its type off.
     */
    public void add(String logType, JSONObject record) {
        if (record == null) {
            return;
        }
        LogConfig logConfig = ServiceLocator.get(LogConfig.class);
        if (logConfig != null && !logConfig.isLogTypeEnabled(logType)) {
            return;
        }
        int size;
        synchronized (pending) {
            pending.add(record);
            // For example, with 2000 records queued, one more add removes index 0 and leaves 2000.
            while (pending.size() > MAX_PENDING) {
                pending.remove(0);
            }
            size = pending.size();
        }
        // The size is checked after the lock is released, so several adds past the threshold can
        // each post a flush. The extra flushes wait on sendLock and then return at once when they
        // find the queue empty.
        if (size >= ReportConfig.defaultBatchSize) {
            ApmThreadPools.getExecutor(ApmThreadType.IO).post(TaskDispatcher.create(TASK_NAME, this::flush));
        }
    }

    public int pendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }

    /**
     * Sends what waits, batch by batch, on the calling thread; stops at the first batch that fails.
     *
     * @return whether the queue was emptied
     */
    public boolean flush() {
        // sendLock stays held during the network send, but the pending lock is held only while the
        // queue is edited, so add keeps working while a batch uploads.
        synchronized (sendLock) {
            while (true) {
                List<JSONObject> batch;
                synchronized (pending) {
                    if (pending.isEmpty()) {
                        return true;
                    }
                    // For example, with maxCount at 100 and 250 records waiting, the loop sends
                    // batches of 100, 100 and 50.
                    int count = Math.min(ReportConfig.maxCount, pending.size());
                    // Copied before the clear, because subList is a view into pending and would be
                    // emptied with it.
                    batch = new ArrayList<>(pending.subList(0, count));
                    pending.subList(0, count).clear();
                }
                if (!send(batch)) {
                    synchronized (pending) {
                        // Put back at the front, ahead of the records added during the send. If
                        // the queue then exceeds MAX_PENDING, the trim removes those returned
                        // oldest records first.
                        pending.addAll(0, batch);
                        while (pending.size() > MAX_PENDING) {
                            pending.remove(0);
                        }
                    }
                    // Stops after one failure rather than retrying at once; the next timer run or
                    // batch trigger tries again.
                    return false;
                }
            }
        }
    }

    private boolean send(List<JSONObject> batch) {
        JSONObject body = new JSONObject();
        // Holds the distinct log_type values in first-seen order. A record without a log_type adds
        // an empty string.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        JSONArray data = new JSONArray();
        for (JSONObject record : batch) {
            data.put(record);
            names.add(record.optString("log_type"));
        }
        JSONObject header = buildHeader();
        try {
            body.put("header", header);
            body.put("data", data);
        } catch (JSONException ignored) {
        }
        NetworkConfig networkConfig = ServiceLocator.get(NetworkConfig.class);
        List<String> hosts = networkConfig == null ? null : networkConfig.getReportHosts();
        // Having no hosts counts as a failed send, so flush puts the batch back in the queue.
        if (hosts == null || hosts.isEmpty()) {
            return false;
        }
        String appId = header.optString(MonitorReportKeys.aid);
        // The callback sets this one-element array. It is read as soon as sender.send returns, so
        // success counts only if onSuccess ran before the call returned.
        final boolean[] sent = new boolean[1];
        for (String host : hosts) {
            sender.send(host, appId, ReportConfig.batchCollectPath, new ArrayList<>(names), body.toString(), null,
                    new RequestCallback() {
                        @Override
                        public void onSuccess() {
                            sent[0] = true;
                        }

                        @Override
                        public void onFailure(String reason) {
                            ApmLog.error(TAG, "report to " + host + " failed: " + reason);
                        }
                    });
            if (sent[0]) {
                if (ApmContext.isDebug()) {
                    ApmLog.log(TAG, "reported " + batch.size() + " records to " + host);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The app, device and session that the records come from, with the app's custom info and tags.
     */
    static JSONObject buildHeader() {
        // The device fields are always present; the app fields appear only when ApmContext has a
        // config. Later puts replace earlier keys, so getHeaderInfo can override any of the fixed
        // fields set above it.
        JSONObject header = new JSONObject();
        BaseApmConfig config = ApmContext.getConfig();
        try {
            header.put("os", "Android");
            header.put("os_version", Build.VERSION.RELEASE);
            header.put("device_model", Build.MODEL);
            header.put("sdk_version", ApmBuildConfig2.VERSION_NAME);
            if (config != null) {
                header.put(MonitorReportKeys.aid, String.valueOf(config.getAid()));
                header.put("device_id", config.getDeviceId());
                header.put(MonitorReportKeys.sessionId, config.getSessionId());
                header.put("channel", config.getChannel());
                header.put(MonitorReportKeys.region, config.getRegion());
                header.put(MonitorReportKeys.processName, config.getProcessName());
                header.put("version_code", config.getVersionCode());
                header.put("update_version_code", config.getUpdateVersionCode());
                header.put("app_version", config.getVersionName());
                header.put("manifest_version_code", config.getManifestVersion());
                header.put("host_sdk_version_code", config.getSdkVersionCode());
                merge(header, config.getHeaderInfo());
                JSONObject custom = config.getCustomInfo();
                // Copied through its string form, so the puts below never change the config's own
                // object.
                custom = custom == null ? new JSONObject() : new JSONObject(custom.toString());
                // Custom params are applied over the custom info, and tags over both, so on a
                // shared key the tag wins.
                Map<String, String> params = config.getCustomParams();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        custom.put(entry.getKey(), entry.getValue());
                    }
                }
                // The app run's tags (CustomTags, e.g. gm_patch_version).
                for (Map.Entry<String, String> entry : CustomTags.getInstance().getTags().entrySet()) {
                    custom.put(entry.getKey(), entry.getValue());
                }
                if (custom.length() > 0) {
                    header.put("custom", custom);
                }
            }
            // Session state is added even when there is no app config; an empty state is left out.
            MonitorSessionState state = ServiceLocator.get(MonitorSessionState.class);
            if (state != null) {
                JSONObject stateJson = state.toJson();
                if (stateJson.length() > 0) {
                    header.put("session_state", stateJson);
                }
            }
        } catch (JSONException ignored) {
        }
        return header;
    }

    /**
     * Readies a tool's record for the report: the common filters (FileUriResolver's, with the
     * process when asked, and the crash section of now) go into the record's "filters" object, made
     * when it has none; a filter the record already holds stays as it is.
     */
    public static void prepare(Event event, boolean withProcess) {
        // Edits the event's data object in place. A null event or null data does nothing.
        JSONObject data = event == null ? null : event.getData();
        if (data == null) {
            return;
        }
        try {
            JSONObject filters = data.optJSONObject(MonitorReportKeys.filters);
            if (filters == null) {
                filters = new JSONObject();
                data.put(MonitorReportKeys.filters, filters);
            }
            // Keys the record's filters already hold keep their values; only missing keys are
            // copied in from this computed set.
            JSONObject common = FileUriResolver.getInstance().buildFilters(withProcess);
            common.put(MonitorReportKeys.crashSection, ApmContext.getCrashSection(System.currentTimeMillis()));
            for (Iterator<String> keys = common.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!filters.has(key)) {
                    filters.put(key, common.opt(key));
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Copies every key of source into target and replaces keys that are equal. A null source
     * leaves target unchanged.
     */
    private static void merge(JSONObject target, JSONObject source) throws JSONException {
        if (source == null) {
            return;
        }
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            target.put(key, source.opt(key));
        }
    }

    /**
     * The remote config's "report_interval" (seconds), when positive, becomes the upload interval.
     */
    @Override
    public void onConfigChanged(JSONObject config, boolean current) {
        // For example, report_interval 30 gives 30000 ms. A value that is absent, zero, negative
        // or equal to the current interval changes nothing.
        long seconds = config == null ? 0 : config.optLong("report_interval", 0);
        if (seconds > 0 && seconds * 1000L != intervalMs) {
            intervalMs = seconds * 1000L;
            ApmTaskScheduler.getInstance().addTask(TASK_NAME, this::flush, intervalMs);
        }
    }
}
