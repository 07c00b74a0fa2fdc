package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mockwebserver3.MockWebServer;

/**
 * Stand-in for a game's servers (SDK server, account server, event log and device register, cloud and
 * remote config, IM token, translation, upgrade check): a small HTTP server on the loopback address, built on
 * OkHttp's MockWebServer, that answers each path the SDK calls with a reply built from the request (device
 * ids derived from the request's openudid and clientudid, tokens derived from the user and role, translations
 * marked with the target language...). An unknown path answers 404. GameDispatcher lists the paths.
 *
 * {@link #start()} starts it once per process and sets the host setting, the system property
 * {@value #HOST_PROPERTY}: while it holds a URL, the SDK's HTTP layer (com.bytedance.retrofit2) sends every
 * request to that URL's scheme, host and port, keeping path and query; the host the SDK meant travels in the
 * X-Forwarded-Host header. The SDK's own server constants stay as they are.
 *
 * The server's state (registered devices, users, received events, remote settings) lives in memory until
 * {@link #stop()}.
 */
public final class GameServer {
    /** The host setting: a base URL that all of the SDK's requests go to. */
    public static final String HOST_PROPERTY = "gsdk.server.url";

    private static MockWebServer server;
    private static String baseUrl;

    /** device id -> the register header it was first registered with. */
    static final Map<String, JsonObject> DEVICES = new ConcurrentHashMap<>();
    /** The remote settings that gsdk/settings hands out; see putSetting. */
    static final Map<String, JsonElement> SETTINGS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Events received by the event log upload, oldest first; at most MAX_EVENTS. */
    static final List<JsonObject> EVENTS = Collections.synchronizedList(new ArrayList<>());
    static final int MAX_EVENTS = 2000;
    /** Records received by the monitor's batch upload, oldest first; at most MAX_EVENTS. */
    static final List<JsonObject> MONITOR_LOGS = Collections.synchronizedList(new ArrayList<>());
    /** The monitor's remote config that monitor/appmonitor/v3/settings hands out; see putMonitorConfig. */
    static final Map<String, JsonElement> MONITOR_CONFIG = Collections.synchronizedMap(new LinkedHashMap<>());
    /** "METHOD host/path -> status" of each request handled, oldest first. */
    static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    /** The version offered by the upgrade check, or null for none. */
    static volatile Upgrade latestVersion;
    /** How many of the next upgrade checks answer too late (see stallUpgradeChecks). */
    static final java.util.concurrent.atomic.AtomicInteger UPGRADE_STALLS = new java.util.concurrent.atomic.AtomicInteger();

    private GameServer() {
    }

    /**
     * Starts the server on the loopback address (once per process; later calls return the same URL), sets
     * the host setting to it and returns its base URL, e.g. "http://127.0.0.1:40123/".
     */
    public static synchronized String start() {
        if (server == null) {
            MockWebServer webServer = new MockWebServer();
            webServer.setDispatcher(new GameDispatcher());
            try {
                webServer.start(InetAddress.getLoopbackAddress(), 0);
            } catch (IOException e) {
                throw new UncheckedIOException("the server stand-in can not start", e);
            }
            server = webServer;
            UdpEcho.start();
            baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + webServer.getPort() + "/";
        }
        System.setProperty(HOST_PROPERTY, baseUrl);
        return baseUrl;
    }

    /** Stops the server, clears the host setting and forgets the state. */
    public static synchronized void stop() {
        if (server != null) {
            server.close();
            server = null;
            baseUrl = null;
        }
        System.clearProperty(HOST_PROPERTY);
        DEVICES.clear();
        SETTINGS.clear();
        EVENTS.clear();
        MONITOR_LOGS.clear();
        MONITOR_CONFIG.clear();
        LOG.clear();
        AccountRoutes.clear();
        RatingRoutes.CHOICES.clear();
        UdpEcho.stop();
        ImRoutes.clear();
        PushRoutes.clear();
        PayRoutes.clear();
        latestVersion = null;
        UPGRADE_STALLS.set(0);
    }

    /** The base URL while running, else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** A remote setting that gsdk/settings hands out from now on (a String, Number, Boolean or JSON text). */
    public static void putSetting(String key, Object value) {
        SETTINGS.put(key, Json.toElement(value));
    }

    /**
     * The version that the upgrade check offers to clients with a lower version; null offers none.
     *
     * @param force whether the game must update
     */
    public static void setLatestVersion(String version, String downloadUrl, String text, boolean force) {
        latestVersion = version == null ? null : new Upgrade(version, downloadUrl, text, force);
    }

    /**
     * The next count upgrade checks answer only after {@value SdkRoutes#STALL_SECONDS} seconds, as an overloaded
     * server does (the SDK gives up on them after its own timeout).
     */
    public static void stallUpgradeChecks(int count) {
        UPGRADE_STALLS.set(count);
    }

    /** The "host:port" of the UDP node that the SDK's probes go to (see UdpEcho); null while stopped. */
    public static String udpEchoAddress() {
        return UdpEcho.address();
    }

    /** The probe packets the UDP node received so far whose payload is this ("probe-common", "probe-game"). */
    public static int udpPackets(String payload) {
        java.util.concurrent.atomic.AtomicInteger count = UdpEcho.RECEIVED.get(payload);
        return count == null ? 0 : count.get();
    }

    /** An activation code that the account server accepts from now on (it refuses every other code). */
    public static void addActivationCode(String code) {
        AccountRoutes.ACTIVATION_CODES.putIfAbsent(code, 0L);
    }

    /** The player's answer to the praise dialog on this device ("good", "bad"), or null. */
    public static String ratingChoice(String deviceId) {
        return RatingRoutes.CHOICES.get(deviceId);
    }

    /**
     * Sends a push to a device (null: to every device); its push library fetches it when it next asks. A
     * pass-through message is data for the game and is not shown. Returns the message's id.
     */
    public static long sendPush(String deviceId, String title, String text, String openUrl, String extra,
            boolean passThrough) {
        return PushRoutes.send(deviceId, title, text, openUrl, extra, passThrough);
    }

    /** The push tokens the device registered, by sender (e.g. "fcm"). */
    public static Map<String, String> pushTokens(String deviceId) {
        return PushRoutes.tokens(deviceId);
    }

    /**
     * Whether the IM server takes long connections: false drops the open ones and refuses new ones (503) until
     * it is true again, as when the IM server's long-connection hosts are down.
     */
    public static void setImLongConnectionOpen(boolean open) {
        ImRoutes.setLongConnectionOpen(open);
    }

    /** The events received so far, each as JSON text with its "type" (event, event_v3, launch...). */
    public static List<String> events() {
        List<String> copy = new ArrayList<>();
        synchronized (EVENTS) {
            for (JsonObject event : EVENTS) {
                copy.add(event.toString());
            }
        }
        return copy;
    }

    /** A key of the monitor's remote config from now on (a String, Number, Boolean or JSON text). */
    public static void putMonitorConfig(String key, Object value) {
        MONITOR_CONFIG.put(key, Json.toElement(value));
    }

    /** The monitor records received so far, each as JSON text with its "log_type", "aid" and "device_id". */
    public static List<String> monitorLogs() {
        List<String> copy = new ArrayList<>();
        synchronized (MONITOR_LOGS) {
            for (JsonObject record : MONITOR_LOGS) {
                copy.add(record.toString());
            }
        }
        return copy;
    }

    /** "METHOD host/path -> status" of each request handled so far. */
    public static List<String> requests() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    static final class Upgrade {
        final String version;
        final String url;
        final String text;
        final boolean force;

        Upgrade(String version, String url, String text, boolean force) {
            this.version = version;
            this.url = url;
            this.text = text;
            this.force = force;
        }
    }
}
