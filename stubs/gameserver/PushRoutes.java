package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mockwebserver3.MockResponse;

/**
 * Part of the server stand-in (see GameServer): the push server. The game's server sends a message to a device
 * (or to every device) with GameServer.sendPush; the device's push library fetches the messages held for it
 * (cloudpush/pull), each once, registers its push tokens (cloudpush/update_sender), reports the ones the player
 * opened (cloudpush/callback/click) and asks for its unread count, the delivered messages not opened yet
 * (cloudpush/callback/android_red_badge). Answers are {"message": "success", "data"}; a request without a
 * device_id answers 400.
 */
final class PushRoutes {
    private static final AtomicLong IDS = new AtomicLong(6_000_000_001L);

    /** Messages sent, oldest first. */
    static final List<Message> MESSAGES = new ArrayList<>();
    /** device id -> sender ("fcm") -> token. */
    static final Map<String, Map<String, String>> TOKENS = new ConcurrentHashMap<>();
    /** device id -> ids of the messages delivered and not opened. */
    static final Map<String, Set<Long>> UNREAD = new ConcurrentHashMap<>();

    static final class Message {
        final long id;
        /** The device it is for; null for every device. */
        final String deviceId;
        final JsonObject body;
        final Set<String> deliveredTo = ConcurrentHashMap.newKeySet();

        Message(long id, String deviceId, JsonObject body) {
            this.id = id;
            this.deviceId = deviceId;
            this.body = body;
        }
    }

    private PushRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("cloudpush/pull", PushRoutes::pull);
        dispatcher.add("cloudpush/update_sender", PushRoutes::updateSender);
        dispatcher.add("cloudpush/callback/click", PushRoutes::click);
        dispatcher.add("cloudpush/callback/android_red_badge", PushRoutes::redBadge);
    }

    static long send(String deviceId, String title, String text, String openUrl, String extra, boolean passThrough) {
        long id = IDS.getAndIncrement();
        JsonObject body = Json.obj("id", id, "title", title, "text", text, "open_url", openUrl == null ? "" : openUrl,
                "extra", extra == null ? "" : extra, "pass_through", passThrough ? 1 : 0);
        synchronized (MESSAGES) {
            MESSAGES.add(new Message(id, deviceId, body));
        }
        return id;
    }

    static void clear() {
        synchronized (MESSAGES) {
            MESSAGES.clear();
        }
        TOKENS.clear();
        UNREAD.clear();
    }

    private static MockResponse noDevice() {
        return GameDispatcher.json(400, Json.obj("message", "error", "reason", "device_id is empty"));
    }

    private static MockResponse success(JsonObject data) {
        JsonObject body = Json.obj("message", "success");
        if (data != null) {
            body.add("data", data);
        }
        return GameDispatcher.json(200, body);
    }

    private static MockResponse pull(GameRequest request) {
        String deviceId = request.param("device_id", "");
        if (deviceId.isEmpty()) {
            return noDevice();
        }
        JsonArray messages = new JsonArray();
        synchronized (MESSAGES) {
            for (Message message : MESSAGES) {
                if ((message.deviceId == null || message.deviceId.equals(deviceId))
                        && message.deliveredTo.add(deviceId)) {
                    messages.add(message.body);
                    if (message.body.get("pass_through").getAsInt() == 0) {
                        UNREAD.computeIfAbsent(deviceId, d -> ConcurrentHashMap.newKeySet()).add(message.id);
                    }
                }
            }
        }
        return success(Json.obj("messages", messages));
    }

    private static MockResponse updateSender(GameRequest request) {
        String deviceId = request.param("device_id", "");
        String sender = request.param("sender", "");
        String token = request.param("token", "");
        if (deviceId.isEmpty()) {
            return noDevice();
        }
        if (sender.isEmpty() || token.isEmpty()) {
            return GameDispatcher.json(400, Json.obj("message", "error", "reason", "sender or token is empty"));
        }
        TOKENS.computeIfAbsent(deviceId, d -> new ConcurrentHashMap<>()).put(sender, token);
        return success(null);
    }

    private static MockResponse click(GameRequest request) {
        String deviceId = request.param("device_id", "");
        if (deviceId.isEmpty()) {
            return noDevice();
        }
        Set<Long> unread = UNREAD.get(deviceId);
        String ruleId = request.param("rule_id", "");
        if (unread != null && !ruleId.isEmpty()) {
            unread.remove(Long.parseLong(ruleId));
        }
        return success(null);
    }

    private static MockResponse redBadge(GameRequest request) {
        String deviceId = request.param("device_id", "");
        if (deviceId.isEmpty()) {
            return noDevice();
        }
        Set<Long> unread = UNREAD.get(deviceId);
        return success(Json.obj("count", unread == null ? 0 : unread.size()));
    }

    /** A copy of the device's tokens by sender. */
    static Map<String, String> tokens(String deviceId) {
        Map<String, String> tokens = TOKENS.get(deviceId);
        return tokens == null ? new HashMap<>() : new HashMap<>(tokens);
    }
}
