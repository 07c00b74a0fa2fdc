package gameserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mockwebserver3.MockResponse;

/**
 * Part of the server stand-in (see GameServer): the praise dialog's server. It allows the dialog (code 100) to a
 * device until the player has answered it with a praise or a complaint (then code 101); closing the dialog
 * without a choice does not count. Answers are {"code", "message"}.
 */
final class RatingRoutes {
    static final int CODE_ENABLE = 100;
    static final int CODE_ANSWERED = 101;

    /** device id -> the player's choice ("good" or "bad"). */
    static final Map<String, String> CHOICES = new ConcurrentHashMap<>();

    private RatingRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("praise/v1/dialog/enable", RatingRoutes::enable);
        dispatcher.add("praise/v1/dialog/result", RatingRoutes::result);
    }

    private static MockResponse enable(GameRequest request) {
        String deviceId = request.param("device_id", "");
        if (deviceId.isEmpty()) {
            return GameDispatcher.json(200, Json.obj("code", -1001, "message", "device_id is empty"));
        }
        String choice = CHOICES.get(deviceId);
        if (choice != null) {
            return GameDispatcher.json(200, Json.obj("code", CODE_ANSWERED, "message", "already answered: " + choice));
        }
        return GameDispatcher.json(200, Json.obj("code", CODE_ENABLE, "message", "enable"));
    }

    private static MockResponse result(GameRequest request) {
        String deviceId = request.param("device_id", "");
        String choice = request.param("choice", "");
        if (deviceId.isEmpty() || choice.isEmpty()) {
            return GameDispatcher.json(200, Json.obj("code", -1001, "message", "device_id or choice is empty"));
        }
        if (choice.equals("good") || choice.equals("bad")) {
            CHOICES.put(deviceId, choice);
        }
        return GameDispatcher.json(200, Json.obj("code", 0, "message", "success"));
    }
}
