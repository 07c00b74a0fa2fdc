/*
 * Holds four bounded sample queues and four interrupt counters, all guarded by LOCK, plus the GPU
 * mode and app context as volatile fields read without it. Each collect method adds one sample;
 * CPU and packet rates are differences from the previous reading. Each interrupt method counts a
 * skipped sample and, for the rate-based ones, drops the previous reading, so the next sample only
 * sets a new baseline. snapshot reads the queues under the lock, so a report never sees a
 * half-added sample.
 */
package gsdk.impl.udp.DEFAULT;

import android.content.Context;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.os.SystemClock;

import com.bytedance.ttgame.framework.module.util.FrameRate;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The device's state while probing: CPU use of the process (percent of one core, from /proc/self/stat), Wi-Fi
 * signal (dBm), packets sent and received by the app (per second) and the frame rate (frames per second, counted
 * on the main thread for a second at each sample). UdpService samples them at the strategy's intervals; each is kept over the last minute
 * (setCPUPerNum / setFPSAverageNum samples) and averaged into the probes' reports (snapshot). A sample that a
 * switch turned off is counted as interrupted instead.
 */
public final class Monitor {
    private static final Object LOCK = new Object();
    /**
     * Queue limits; the CPU limit also bounds the Wi-Fi and packet queues.
     */
    private static int cpuPerNum = 12;
    private static int fpsAverageNum = 12;
    private static final Deque<Double> CPU = new ArrayDeque<>();
    private static final Deque<Double> RSSI = new ArrayDeque<>();
    private static final Deque<Double> PACKETS = new ArrayDeque<>();
    private static final Deque<Double> FPS = new ArrayDeque<>();
    /**
     * Interrupt counts only grow and nothing here resets them, so a report shows totals since the
     * class loaded.
     */
    private static int cpuInterrupts;
    private static int rssiInterrupts;
    private static int packetInterrupts;
    private static int fpsInterrupts;
    private static volatile String gpuMode = "unknown";

    private static volatile Context appContext;
    /**
     * -1 means no baseline: set at first, after an unreadable stat, and after an interrupted
     * sample.
     */
    private static long lastCpuTicks = -1;
    private static long lastCpuTime;
    private static long lastPackets = -1;
    /** How long one frame rate sample counts frames. */
    private static final long FPS_WINDOW_NANOS = 1_000_000_000L;
    private static boolean counting;

    private Monitor() {
    }

    /** The app whose Wi-Fi state is read (Bootstrap). */
    static void attach(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    static void setGpuMode(String mode) {
        gpuMode = mode;
    }

    /** CPU, Wi-Fi and packet samples kept: those of one minute. */
    public static void setCPUPerNum(int num) {
        synchronized (LOCK) {
            // Values below 1 become 1, so a queue always keeps its newest sample; a smaller limit
            // trims a queue only at its next add.
            cpuPerNum = Math.max(1, num);
        }
    }

    /** Frame rate samples kept: those of one minute. */
    public static void setFPSAverageNum(int num) {
        synchronized (LOCK) {
            fpsAverageNum = Math.max(1, num);
        }
    }

    public static void collectCPUPerNum() {
        long ticks = readCpuTicks();
        long now = SystemClock.elapsedRealtime();
        synchronized (LOCK) {
            // Needs a readable stat now, a previous reading and elapsed time; otherwise only the
            // baseline moves. Example: 50 ticks over 5000 ms gives 50 * 10 * 100 / 5000 = 10
            // percent.
            if (ticks >= 0 && lastCpuTicks >= 0 && now > lastCpuTime) {
                // clock ticks are 1/100 s on Linux
                double percent = (ticks - lastCpuTicks) * 10.0 * 100 / (now - lastCpuTime);
                add(CPU, percent, cpuPerNum);
            }
            lastCpuTicks = ticks;
            lastCpuTime = now;
        }
    }

    public static void collectCPUInterrupt() {
        synchronized (LOCK) {
            cpuInterrupts++;
            // Dropping the baseline keeps the next reading from folding the whole skipped span
            // into one sample.
            lastCpuTicks = -1;
        }
    }

    public static void collectWifiRssi() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // Only a fully associated connection gives a sample; while disconnected, nothing is
            // added and nothing is counted as interrupted.
            if (info != null && info.getSupplicantState() == SupplicantState.COMPLETED) {
                synchronized (LOCK) {
                    add(RSSI, info.getRssi(), cpuPerNum);
                }
            }
        } catch (RuntimeException e) {
            // no permission to read the Wi-Fi state: no sample
        }
    }

    public static void collectInterruptWifiRssi() {
        synchronized (LOCK) {
            rssiInterrupts++;
        }
    }

    /** @param intervalMillis the time since the last sample */
    public static void collectNetPackageNum(int intervalMillis) {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxPackets(uid);
        long tx = TrafficStats.getUidTxPackets(uid);
        synchronized (LOCK) {
            // TrafficStats gives a negative value where per-uid counts are unsupported; then no
            // sample is taken and the old baseline stays.
            if (rx < 0 || tx < 0) {
                return;
            }
            long packets = rx + tx;
            // Gives packets per second over the caller's interval: 600 packets in 5000 ms give 600
            // * 1000 / 5000 = 120. A non-positive interval only resets the baseline.
            if (lastPackets >= 0 && intervalMillis > 0) {
                add(PACKETS, (packets - lastPackets) * 1000.0 / intervalMillis, cpuPerNum);
            }
            lastPackets = packets;
        }
    }

    public static void collectInterruptNetPackageNum() {
        synchronized (LOCK) {
            packetInterrupts++;
            lastPackets = -1;
        }
    }

    /**
     * Counts the frames the main thread draws for FPS_WINDOW_NANOS from now and keeps their rate as a sample;
     * nothing is counted between two samples, so the monitor never keeps the display awake.
     */
    public static void collectFPSAverage() {
        synchronized (LOCK) {
            // A sample asked for while a count is still running is dropped, so counting windows
            // never overlap.
            if (counting) {
                return;
            }
            counting = true;
        }
        // The count runs outside the lock; its result callback takes the lock to add the rate and
        // free the next count.
        FrameRate.count(FPS_WINDOW_NANOS, fps -> {
            synchronized (LOCK) {
                add(FPS, fps, fpsAverageNum);
                counting = false;
            }
        });
    }

    public static void collectInterruptFPSAverage() {
        synchronized (LOCK) {
            fpsInterrupts++;
        }
    }

    /** The averages of the samples kept (absent when none), the interrupted samples and the GPU mode. */
    static JSONObject snapshot() {
        JSONObject json = new JSONObject();
        try {
            synchronized (LOCK) {
                putAverage(json, "cpu_usage", CPU);
                putAverage(json, "dbm", RSSI);
                putAverage(json, "net_packets", PACKETS);
                putAverage(json, "fps", FPS);
                json.put("cpu_usage_interrupts", cpuInterrupts);
                json.put("dbm_interrupts", rssiInterrupts);
                json.put("net_packets_interrupts", packetInterrupts);
                json.put("fps_interrupts", fpsInterrupts);
            }
            // gpuMode is volatile and written without LOCK, so it is read after the lock is
            // released.
            json.put("gpu_mode", gpuMode);
        } catch (JSONException e) {
            // finite numbers only
        }
        return json;
    }

    private static void putAverage(JSONObject json, String key, Deque<Double> samples) throws JSONException {
        if (samples.isEmpty()) {
            return;
        }
        double sum = 0;
        for (double sample : samples) {
            sum += sample;
        }
        // Rounds the mean to two decimals: samples 10, 11 and 12.5 sum to 33.5 with mean 11.1667,
        // which times 100 rounds to 1117, giving 11.17.
        json.put(key, Math.round(sum / samples.size() * 100) / 100.0);
    }

    private static void add(Deque<Double> samples, double value, int max) {
        samples.addLast(value);
        // The loop, not a single removal, drops the oldest samples until the queue is within max,
        // so a lowered limit trims the queue fully.
        while (samples.size() > max) {
            samples.removeFirst();
        }
    }

    /** utime + stime of the process in clock ticks; -1 when unreadable. */
    private static long readCpuTicks() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            // the fields after the command name, which is in parentheses and may hold spaces
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return -1;
        }
    }
}
