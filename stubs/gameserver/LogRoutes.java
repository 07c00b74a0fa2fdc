package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import mockwebserver3.MockResponse;

/**
 * Part of the server stand-in (see GameServer): the event log's services. Device register gives each device
 * the ids derived from the openudid (or clientudid) in the request's header, and each install of an app the
 * install id derived from device, app id and clientudid. The upload keeps the events it receives.
 */
final class LogRoutes {
    private static final String[] EVENT_KINDS = {"event", "event_v3", "log_data", "launch", "terminate",
            "item_impression"};

    private LogRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("service/2/device_register", LogRoutes::deviceRegister);
        dispatcher.add("service/2/app_log", LogRoutes::appLog);
        dispatcher.add("service/2/log_settings", LogRoutes::logSettings);
        dispatcher.add("service/2/app_alert_check", LogRoutes::alertCheck);
    }

    private static long serverTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /** The request's "header" object, else the body itself, else null. */
    private static JsonObject header(GameRequest request) {
        if (request.json == null) {
            return null;
        }
        JsonElement header = request.json.get("header");
        return header != null && header.isJsonObject() ? header.getAsJsonObject() : request.json;
    }

    private static String field(GameRequest request, JsonObject header, String name) {
        String value = Json.string(header, name);
        return value == null || value.isEmpty() ? request.param(name) : value;
    }

    private static MockResponse deviceRegister(GameRequest request) {
        JsonObject header = header(request);
        String openudid = field(request, header, "openudid");
        String clientudid = field(request, header, "clientudid");
        String udid = openudid != null && !openudid.isEmpty() ? openudid : clientudid;
        if (udid == null || udid.isEmpty()) {
            return GameDispatcher.json(400, Json.obj("magic_tag", "ss_app_log", "message",
                    "the header has neither openudid nor clientudid"));
        }
        String aid = field(request, header, "aid");
        String app = aid != null ? aid : field(request, header, "package");
        long deviceId = Json.id("device", udid);
        long installId = Json.id("install", String.valueOf(deviceId), String.valueOf(app),
                clientudid != null ? clientudid : udid);
        boolean newUser = GameServer.DEVICES.putIfAbsent(String.valueOf(deviceId),
                header != null ? header.deepCopy() : new JsonObject()) == null;
        return GameDispatcher.json(200, Json.obj(
                "magic_tag", "ss_app_log",
                "message", "success",
                "server_time", serverTime(),
                "device_id", deviceId,
                "install_id", installId,
                "device_id_str", String.valueOf(deviceId),
                "install_id_str", String.valueOf(installId),
                "new_user", newUser ? 1 : 0,
                "device_token", Json.token("device-token", String.valueOf(deviceId), String.valueOf(installId))));
    }

    private static MockResponse appLog(GameRequest request) {
        if (request.json == null) {
            return GameDispatcher.json(400, Json.obj("magic_tag", "ss_app_log", "message",
                    "the body is not a JSON object"));
        }
        int received = 0;
        for (String kind : EVENT_KINDS) {
            JsonElement items = request.json.get(kind);
            if (items == null || !items.isJsonArray()) {
                continue;
            }
            for (JsonElement item : items.getAsJsonArray()) {
                JsonObject event = item.isJsonObject() ? item.getAsJsonObject().deepCopy() : Json.obj("value", item);
                event.addProperty("type", kind);
                synchronized (GameServer.EVENTS) {
                    GameServer.EVENTS.add(event);
                    if (GameServer.EVENTS.size() > GameServer.MAX_EVENTS) {
                        GameServer.EVENTS.remove(0);
                    }
                }
                received++;
            }
        }
        return GameDispatcher.json(200, Json.obj(
                "magic_tag", "ss_app_log",
                "message", "success",
                "server_time", serverTime(),
                "received", received));
    }

    /** The upload settings of the event log: batching, session and fetch intervals, realtime events. */
    private static MockResponse logSettings(GameRequest request) {
        JsonObject config = Json.obj(
                "session_interval", 30,
                "batch_event_interval", 60,
                "fetch_interval", 21600,
                "send_launch_timely", 1,
                "real_time_events", Json.array("launch", "register", "login", "purchase"),
                "allow_push_list", Json.array());
        JsonObject header = header(request);
        String language = field(request, header, "app_language");
        String region = field(request, header, "app_region");
        if (language != null) {
            config.addProperty("app_language", language);
        }
        if (region != null) {
            config.addProperty("app_region", region);
        }
        return GameDispatcher.json(200, Json.obj(
                "magic_tag", "ss_app_log",
                "message", "success",
                "server_time", serverTime(),
                "config", config));
    }

    /** Whether the device is flagged: a device this server registered is not. */
    private static MockResponse alertCheck(GameRequest request) {
        String deviceId = request.param("device_id");
        boolean known = deviceId != null && GameServer.DEVICES.containsKey(deviceId);
        return GameDispatcher.json(200, Json.obj(
                "magic_tag", "ss_app_log",
                "message", "success",
                "server_time", serverTime(),
                "device_id", deviceId,
                "is_alert", deviceId != null && !known ? 1 : 0));
    }
}
