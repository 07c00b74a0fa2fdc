package gameserver;

import com.google.gson.JsonArray;

import java.net.InetAddress;

import mockwebserver3.MockResponse;

/**
 * Part of the server stand-in (see GameServer): the probing server's strategy (udp/v1/strategy). "common" probes
 * the stand-in's UDP node (UdpEcho) every {@value #COMMON_DETECT_MS} ms; "game" probes the game's address
 * ("host:port") every {@value #GAME_DETECT_MS} ms. Each probe sends {@value #SEND_COUNT} packets
 * {@value #SEND_INTERVAL_MS} ms apart whose payload names the strategy ("probe-common", "probe-game"); the
 * strategy holds for an hour from the request.
 */
final class UdpRoutes {
    static final int COMMON_DETECT_MS = 3000;
    static final int GAME_DETECT_MS = 2000;
    static final int SEND_COUNT = 5;
    static final int SEND_INTERVAL_MS = 100;

    private UdpRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("udp/v1/strategy", UdpRoutes::strategy);
    }

    private static MockResponse strategy(GameRequest request) {
        String type = request.param("type", "");
        String target;
        int detect;
        if (type.equals("common")) {
            target = UdpEcho.address();
            detect = COMMON_DETECT_MS;
        } else if (type.equals("game")) {
            target = request.param("address", "");
            detect = GAME_DETECT_MS;
        } else {
            return GameDispatcher.sdk(-1001, "unknown type: " + type, null);
        }
        int colon = target == null ? -1 : target.lastIndexOf(':');
        int port;
        try {
            port = colon < 0 ? -1 : Integer.parseInt(target.substring(colon + 1));
        } catch (NumberFormatException e) {
            port = -1;
        }
        if (port <= 0 || port > 65535) {
            return GameDispatcher.sdk(-1001, "address is not host:port: " + target, null);
        }
        String host = target.substring(0, colon);
        if (host.isEmpty()) {
            host = InetAddress.getLoopbackAddress().getHostAddress();
        }
        long now = System.currentTimeMillis();
        JsonArray targets = new JsonArray();
        targets.add(Json.obj("host", host, "port", port));
        return GameDispatcher.ok(Json.obj(
                "config", Json.obj(
                        "sys_info_interval", 2000,
                        "fps_interval", 2000,
                        "detect_interval", detect,
                        "start_time", now - 1000,
                        "end_time", now + 3_600_000L,
                        "send_interval", SEND_INTERVAL_MS,
                        "send_count", SEND_COUNT,
                        "wait_time", 500,
                        "payload", "probe-" + type),
                "targets", targets));
    }
}
