package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import mockwebserver3.MockResponse;

/**
 * Part of the server stand-in (see GameServer): the performance monitor's server. Its settings give the
 * monitor's remote config (GameServer.putMonitorConfig) for the app and device of the request; its batch
 * upload keeps each record it receives, marked with the app and device of the batch's header and its custom
 * tags ("custom").
 */
final class MonitorRoutes {
    private MonitorRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("monitor/appmonitor/v3/settings", MonitorRoutes::settings);
        dispatcher.add("monitor/collect/batch", MonitorRoutes::batch);
    }

    private static MockResponse settings(GameRequest request) {
        JsonObject data = Json.obj("aid", request.param("aid"), "device_id", request.param("device_id"));
        synchronized (GameServer.MONITOR_CONFIG) {
            for (Map.Entry<String, JsonElement> entry : GameServer.MONITOR_CONFIG.entrySet()) {
                data.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return GameDispatcher.json(200, Json.obj("message", "success", "data", data));
    }

    private static MockResponse batch(GameRequest request) {
        JsonElement data = request.json == null ? null : request.json.get("data");
        if (data == null || !data.isJsonArray()) {
            return GameDispatcher.json(400, Json.obj("message", "the body has no data array"));
        }
        JsonElement headerElement = request.json.get("header");
        JsonObject header = headerElement != null && headerElement.isJsonObject() ? headerElement.getAsJsonObject()
                : new JsonObject();
        String aid = Json.string(header, "aid");
        String deviceId = Json.string(header, "device_id");
        JsonElement custom = header.get("custom");
        int count = 0;
        for (JsonElement element : data.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject record = element.getAsJsonObject().deepCopy();
            record.addProperty("aid", aid != null ? aid : request.param("aid"));
            record.addProperty("device_id", deviceId);
            if (custom != null && custom.isJsonObject()) {
                record.add("custom", custom.deepCopy());
            }
            synchronized (GameServer.MONITOR_LOGS) {
                GameServer.MONITOR_LOGS.add(record);
                while (GameServer.MONITOR_LOGS.size() > GameServer.MAX_EVENTS) {
                    GameServer.MONITOR_LOGS.remove(0);
                }
            }
            count++;
        }
        return GameDispatcher.json(200, Json.obj("message", "success", "count", count));
    }
}
