package com.bytedance.frameworks.gpm;

import android.content.Context;
import android.os.Debug;
import android.system.Os;
import android.system.OsConstants;

import com.bytedance.frameworks.gpm.adapter.ILogger;
import com.bytedance.frameworks.gpm.adapter.ISceneNotifier;
import com.bytedance.ttgame.framework.module.util.FrameRate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the maker's game performance monitor, which is not served. It does the monitor's work
 * on the device and hands every record to the uploader of its GPMConfig (on the config's worker):
 * <ul>
 * <li>a scene runs from logSceneStart to logSceneEnd under its name and gathers the infos logged for
 * it; while any scene is open, the samplers that the config switches on measure the process's CPU use
 * (percent of one core, from /proc/self/stat), resident memory (KB) and thread count (from
 * /proc/self/status) at their intervals, and the frame rate ("fps") of the main thread,
 * counted in windows of one second each second (FrameRate), so the display is never kept busy.
 * logSceneEnd uploads the scene ("gpm_scene": duration, normal end, infos, average and peak of each
 * sample) and tells the scene listener;</li>
 * <li>logSceneReport uploads a record of its own ("gpm_report"), logMemoryUsage one of the memory now
 * ("gpm_memory");</li>
 * <li>logGlobalInfo sets a value that every record carries under "global", with the app id, region,
 * test mode and time.</li>
 * </ul>
 * Records made before init are dropped; scenes opened before init are kept and sampled from init on.
 */
public final class GPMMonitor {
    private static final String TAG = "GPMMonitor";
    private static final String LOG_SCENE = "gpm_scene";
    private static final String LOG_REPORT = "gpm_report";
    private static final String LOG_MEMORY = "gpm_memory";

    private static final Object LOCK = new Object();
    private static volatile GPMConfig sConfig;
    private static final Map<String, Object> GLOBAL_INFO = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Open scenes by name; guarded by LOCK. */
    private static final Map<String, Scene> SCENES = new LinkedHashMap<>();
    /** Runs the samplers while a scene is open; guarded by LOCK. */
    private static ScheduledExecutorService sSampler;

    /** The frames of one window of this long (frame time) make one frame rate sample. */
    private static final long FRAME_WINDOW_NANOS = 1_000_000_000L;
    /** Whether a window is being counted. */
    private static final AtomicBoolean sFrameWindowOpen = new AtomicBoolean();

    /** The CPU time and clock time of the previous CPU sample, in ms; sampler thread only. */
    private static long sLastCpuMs = -1;
    private static long sLastCpuClock;

    private GPMMonitor() {
    }

    public static void init(Context context, GPMConfig config) {
        sConfig = config;
        logD("init: aid " + config.aid + ", region " + config.region + ", test " + config.test);
        synchronized (LOCK) {
            startSampling();
        }
    }

    public static void logSceneStart(String scene) {
        Scene opened = new Scene(scene, elapsedMs(), System.currentTimeMillis());
        synchronized (LOCK) {
            if (SCENES.put(scene, opened) != null) {
                logW("scene " + scene + " restarted");
            }
            startSampling();
        }
        ISceneNotifier notifier = sConfig == null ? null : sConfig.sceneNotifier;
        if (notifier != null) {
            JSONObject info = new JSONObject();
            put(info, "scene", scene);
            put(info, "start_time", opened.startTime);
            notifier.notifySceneStart(scene, info.toString());
        }
    }

    public static void logSceneInfo(String scene, String key, int value) {
        putSceneInfo(scene, key, value);
    }

    public static void logSceneInfo(String scene, String key, String value) {
        putSceneInfo(scene, key, value);
    }

    public static void logSceneEnd(String scene, boolean isNormal) {
        Scene ended;
        synchronized (LOCK) {
            ended = SCENES.remove(scene);
            stopSamplingWhenIdle();
        }
        if (ended == null) {
            logW("logSceneEnd: scene " + scene + " is not open");
            return;
        }
        JSONObject report = ended.report(elapsedMs(), isNormal);
        upload(LOG_SCENE, report);
        ISceneNotifier notifier = sConfig == null ? null : sConfig.sceneNotifier;
        if (notifier != null) {
            notifier.notifySceneEnd(scene, report.toString());
        }
    }

    public static void logSceneReport(String scene, Map<String, Object> data) {
        JSONObject record = new JSONObject();
        put(record, "scene", scene);
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                put(record, entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
        }
        upload(LOG_REPORT, record);
    }

    public static void logGlobalInfo(String key, int value) {
        GLOBAL_INFO.put(key, value);
    }

    public static void logGlobalInfo(String key, String value) {
        GLOBAL_INFO.put(key, value);
    }

    public static void logMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        JSONObject record = new JSONObject();
        put(record, "java_heap_used_kb", (runtime.totalMemory() - runtime.freeMemory()) / 1024);
        put(record, "java_heap_max_kb", runtime.maxMemory() / 1024);
        put(record, "native_heap_kb", Debug.getNativeHeapAllocatedSize() / 1024);
        long rss = readStatus("VmRSS:");
        if (rss >= 0) {
            put(record, "rss_kb", rss);
        }
        synchronized (LOCK) {
            put(record, "open_scenes", new JSONArray(SCENES.keySet()));
        }
        upload(LOG_MEMORY, record);
    }

    private static void putSceneInfo(String scene, String key, Object value) {
        synchronized (LOCK) {
            Scene open = SCENES.get(scene);
            if (open != null) {
                open.info.put(key, value);
                return;
            }
        }
        logW("logSceneInfo: scene " + scene + " is not open, " + key + " dropped");
    }

    /** Sends a record, with the common fields, to the uploader on the worker. */
    private static void upload(final String logType, JSONObject payload) {
        final GPMConfig config = sConfig;
        if (config == null || config.uploader == null) {
            logW("not initialised, " + logType + " dropped");
            return;
        }
        JSONObject record = new JSONObject();
        put(record, "aid", config.aid);
        put(record, "region", config.region.name().toLowerCase(Locale.ROOT));
        put(record, "test", config.test);
        put(record, "timestamp", System.currentTimeMillis());
        synchronized (GLOBAL_INFO) {
            put(record, "global", new JSONObject(GLOBAL_INFO));
        }
        for (Iterator<String> keys = payload.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(record, key, payload.opt(key));
        }
        final String text = record.toString();
        Runnable send = () -> {
            try {
                config.uploader.upload(logType, text);
            } catch (Throwable t) {
                logE("upload of " + logType + " failed: " + t);
            }
        };
        Executor worker = config.worker;
        if (worker != null) {
            worker.execute(send);
        } else {
            send.run();
        }
    }

    /** Starts the samplers when a scene is open and the monitor is initialised. Holds LOCK. */
    private static void startSampling() {
        GPMConfig config = sConfig;
        if (config == null || SCENES.isEmpty() || sSampler != null) {
            return;
        }
        sSampler = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "gpm-sampler");
            thread.setDaemon(true);
            return thread;
        });
        if (config.cpuSwitch) {
            sLastCpuMs = -1;
            schedule(config.effectiveCpuInterval(), GPMMonitor::sampleCpu);
        }
        if (config.memorySwitch) {
            schedule(config.effectiveMemoryInterval(), () -> sample("memory", readStatus("VmRSS:")));
        }
        if (config.threadSwitch) {
            schedule(config.effectiveThreadInterval(), () -> sample("thread", readStatus("Threads:")));
        }
        if (config.fpsSwitch) {
            schedule((int) (FRAME_WINDOW_NANOS / 1_000_000), GPMMonitor::countFrameWindow);
        }
    }

    private static void schedule(int intervalMs, Runnable sampler) {
        sSampler.scheduleAtFixedRate(() -> {
            try {
                sampler.run();
            } catch (Throwable t) {
                logE("sampling failed: " + t);
            }
        }, 0, intervalMs, TimeUnit.MILLISECONDS);
    }

    /** Stops the samplers once no scene is open. Holds LOCK. */
    private static void stopSamplingWhenIdle() {
        if (!SCENES.isEmpty() || sSampler == null) {
            return;
        }
        sSampler.shutdownNow();
        sSampler = null;
    }

    /** Counts the frames the main thread draws in one window and takes their rate as an "fps" sample. */
    private static void countFrameWindow() {
        if (sFrameWindowOpen.compareAndSet(false, true)) {
            FrameRate.count(FRAME_WINDOW_NANOS, fps -> {
                sFrameWindowOpen.set(false);
                sample("fps", fps);
            });
        }
    }

    private static void sampleCpu() {
        long cpuMs = readCpuMs();
        long now = elapsedMs();
        if (cpuMs < 0) {
            return;
        }
        if (sLastCpuMs >= 0 && now > sLastCpuClock) {
            sample("cpu", (cpuMs - sLastCpuMs) * 100.0 / (now - sLastCpuClock));
        }
        sLastCpuMs = cpuMs;
        sLastCpuClock = now;
    }

    private static void sample(String metric, double value) {
        if (value < 0) {
            return;
        }
        synchronized (LOCK) {
            for (Scene scene : SCENES.values()) {
                scene.add(metric, value);
            }
        }
    }

    /** A monotonic clock in ms, for durations. */
    private static long elapsedMs() {
        return System.nanoTime() / 1_000_000;
    }

    /** The process's CPU time (user + system) in ms, from /proc/self/stat; -1 when unreadable. */
    private static long readCpuMs() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            // The fields after the command name (which may hold spaces) start with the state (3rd field);
            // utime and stime are the 14th and 15th.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            long ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            long ticksPerSecond = 0;
            try {
                ticksPerSecond = Os.sysconf(OsConstants._SC_CLK_TCK);
            } catch (Throwable ignored) {
                // The usual kernel value below stands in.
            }
            return ticks * 1000 / (ticksPerSecond > 0 ? ticksPerSecond : 100);
        } catch (Exception e) {
            return -1;
        }
    }

    /** A number field of /proc/self/status (e.g. "VmRSS:" in KB, "Threads:"); -1 when unreadable. */
    private static long readStatus(String field) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(field)) {
                    return Long.parseLong(line.substring(field.length()).replace("kB", "").trim());
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            logW("dropped " + key + ": " + e);
        }
    }

    private static void logD(String message) {
        ILogger logger = sConfig == null ? null : sConfig.logger;
        if (logger != null) {
            logger.d(TAG, message);
        }
    }

    private static void logW(String message) {
        ILogger logger = sConfig == null ? null : sConfig.logger;
        if (logger != null) {
            logger.w(TAG, message);
        }
    }

    private static void logE(String message) {
        ILogger logger = sConfig == null ? null : sConfig.logger;
        if (logger != null) {
            logger.e(TAG, message);
        }
    }

    /** An open scene: its start, its infos and the samples taken while it was open. */
    private static final class Scene {
        final String name;
        final long startClock;
        final long startTime;
        final Map<String, Object> info = new LinkedHashMap<>();
        /** metric -> {count, sum, max}. */
        final Map<String, double[]> samples = new LinkedHashMap<>();

        Scene(String name, long startClock, long startTime) {
            this.name = name;
            this.startClock = startClock;
            this.startTime = startTime;
        }

        void add(String metric, double value) {
            double[] stats = samples.get(metric);
            if (stats == null) {
                stats = new double[]{0, 0, value};
                samples.put(metric, stats);
            }
            stats[0]++;
            stats[1] += value;
            stats[2] = Math.max(stats[2], value);
        }

        JSONObject report(long endClock, boolean isNormal) {
            long duration = endClock - startClock;
            JSONObject report = new JSONObject();
            put(report, "scene", name);
            put(report, "start_time", startTime);
            put(report, "duration", duration);
            put(report, "is_normal", isNormal);
            synchronized (LOCK) {
                put(report, "info", new JSONObject(info));
                for (Map.Entry<String, double[]> entry : samples.entrySet()) {
                    double[] stats = entry.getValue();
                    JSONObject summary = new JSONObject();
                    put(summary, "avg", Math.round(stats[1] / stats[0] * 100) / 100.0);
                    put(summary, "max", Math.round(stats[2] * 100) / 100.0);
                    put(summary, "count", (long) stats[0]);
                    put(report, entry.getKey(), summary);
                }
            }
            return report;
        }
    }
}
