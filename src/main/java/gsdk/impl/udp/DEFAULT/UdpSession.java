/*
 * A session is driven in order: startReceive, then send once per packet, then finish. All three
 * queue work on one single-thread executor, so the socket opens before any send runs and closes
 * only after every queued send. A separate receiver thread reads echoes into roundTrips until the
 * socket closes. report, run by finish on the executor, turns the send count and roundTrips into
 * metrics. Sessions share only the id counter; each has its own socket, threads and counts.
 */
package gsdk.impl.udp.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * One probe of one node: packets sent over UDP to the node, which echoes them; the round trips and losses are
 * measured and reported when the probe finishes, with the device's state (Monitor), to the SDK's monitor as a
 * "gsdk_udp_detect" event (category: type "common" or "game", tag; metric: sent, received, loss_rate, rtt_avg,
 * rtt_min, rtt_max in ms; extra: target, address, sys_info, the game's extra params).
 * <p>
 * Each packet is the text "gsdk_udp|session|seq|sentNanos|payload"; an echo is the same text sent back. The
 * socket work runs on the probe's own threads, never on the caller's (the main thread).
 */
public class UdpSession {
    public static final String EVENT = "gsdk_udp_detect";
    static final String MAGIC = "gsdk_udp";
    /**
     * Process-wide counter; each session's id tags its threads and packets, so echoes meant for
     * another session are ignored.
     */
    private static final AtomicInteger IDS = new AtomicInteger();

    private final StrategyConfig config;
    private final TargetNode node;
    private final String tag;
    private final String address;
    /**
     * Epoch milliseconds; a value of 0 or less leaves since_start out of the report.
     */
    private final long startTime;
    private final Map<String, Object> extra;
    private final String id;
    private final ExecutorService sender;
    /** seq -> round trip in ms of each echo received. */
    private final Map<Integer, Double> roundTrips = new ConcurrentHashMap<>();
    /**
     * Counts only sends that did not throw, so loss is measured against packets that actually
     * left.
     */
    private final AtomicInteger sent = new AtomicInteger();
    /**
     * Volatile because the executor thread writes it and the receiver thread reads it.
     */
    private volatile DatagramSocket socket;

    public UdpSession(StrategyConfig config, TargetNode node, String tag, String address, long startTime,
                      Map<String, Object> extra) {
        this.config = config;
        this.node = node;
        this.tag = tag == null ? "" : tag;
        this.address = address == null ? "" : address;
        this.startTime = startTime;
        this.extra = extra;
        this.id = Integer.toString(IDS.incrementAndGet());
        // Daemon threads, so an unfinished probe does not keep the JVM alive.
        this.sender = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "gsdk-udp-" + id);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** "common" or "game:<tag>", the node and the probe's number. */
    public String label() {
        // An empty tag gives common@host:port#id; a tag t gives game:t@host:port#id.
        return (tag.isEmpty() ? "common" : "game:" + tag) + "@" + node + "#" + id;
    }

    /** Opens the probe's socket and listens for echoes until finish. */
    public void startReceive() {
        sender.execute(() -> {
            try {
                socket = new DatagramSocket();
            } catch (SocketException e) {
                Timber.tag("{gsdk_udp}").w("%s: no socket: %s", label(), e);
                // Without a socket no receiver starts, later sends return at once, and finish
                // reports sent 0 with loss_rate 0.
                return;
            }
            Thread receiver = new Thread(this::receive, "gsdk-udp-rx-" + id);
            receiver.setDaemon(true);
            receiver.start();
        });
    }

    private void receive() {
        DatagramSocket s = socket;
        // One buffer is reused, and each packet is decoded before the next receive overwrites it;
        // an echo longer than 2048 bytes is cut to fit.
        byte[] buffer = new byte[2048];
        while (s != null && !s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
            } catch (IOException e) {
                return; // closed by finish
            }
            long now = System.nanoTime();
            // The limit of 5 keeps a payload that contains "|" whole in the last part.
            String[] parts = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\\|", 5);
            // Only packets with the magic and this session's id count; other traffic on the socket
            // is skipped.
            if (parts.length >= 4 && MAGIC.equals(parts[0]) && id.equals(parts[1])) {
                try {
                    // Takes the round trip from the send time carried in the echo: sent at
                    // 1000000000 ns and received at 1012500000 ns gives 12.5 ms. putIfAbsent keeps
                    // the first echo of a seq, so a duplicated echo counts once.
                    roundTrips.putIfAbsent(Integer.parseInt(parts[2]), (now - Long.parseLong(parts[3])) / 1e6);
                } catch (NumberFormatException e) {
                    // not an echo of ours
                }
            }
        }
    }

    /** Sends packet number index to host:port. */
    public void send(String host, int port, String payload, int index) {
        sender.execute(() -> {
            DatagramSocket s = socket;
            if (s == null || s.isClosed()) {
                return;
            }
            // The send time is taken just before sending and travels in the packet, so the
            // receiver needs no table of send times.
            byte[] data = (MAGIC + "|" + id + "|" + index + "|" + System.nanoTime() + "|" + payload)
                    .getBytes(StandardCharsets.UTF_8);
            try {
                s.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
                sent.incrementAndGet();
            } catch (IOException e) {
                Timber.tag("{gsdk_udp}").w("%s: send %d failed: %s", label(), index, e);
            }
        });
    }

    /** Closes the socket and reports the probe. */
    public void finish() {
        sender.execute(() -> {
            DatagramSocket s = socket;
            if (s != null) {
                s.close();
            }
            report();
        });
        // Shutting down after queueing lets every earlier send run before the close; send or
        // finish called after this is rejected by the executor.
        sender.shutdown();
    }

    private void report() {
        int sentCount = sent.get();
        int received = roundTrips.size();
        // min starts at Double.MAX_VALUE and max at 0; both are reported only when an echo came,
        // so their start values never appear.
        double min = Double.MAX_VALUE;
        double max = 0;
        double sum = 0;
        for (double rtt : roundTrips.values()) {
            min = Math.min(min, rtt);
            max = Math.max(max, rtt);
            sum += rtt;
        }
        JSONObject category = new JSONObject();
        JSONObject metric = new JSONObject();
        JSONObject extraLog = new JSONObject();
        try {
            category.put("type", tag.isEmpty() ? "common" : "game");
            category.put("tag", tag);
            metric.put("sent", sentCount);
            metric.put("received", received);
            // Example: 10 sent and 8 echoed gives (10 - 8) / 10 = 0.2; nothing sent gives 0
            // instead of a division by zero.
            metric.put("loss_rate", sentCount == 0 ? 0 : (sentCount - received) / (double) sentCount);
            if (received > 0) {
                metric.put("rtt_avg", sum / received);
                metric.put("rtt_min", min);
                metric.put("rtt_max", max);
            }
            extraLog.put("target", node.toString());
            extraLog.put("address", address);
            if (startTime > 0) {
                // Milliseconds from the caller's start time to this report.
                extraLog.put("since_start", System.currentTimeMillis() - startTime);
            }
            // Device averages as they stand at report time, not at the probe's start.
            extraLog.put("sys_info", Monitor.snapshot());
            if (extra != null) {
                extraLog.put("extra", new JSONObject(extra));
            }
        } catch (JSONException e) {
            // finite numbers only
        }
        DebugLog.traceUdpUpload(label() + " result: " + metric);
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        // Without the monitor service, the result reaches only the debug trace.
        if (monitor != null) {
            monitor.monitorEvent(EVENT, category, metric, extraLog);
        }
    }
}
