package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import mockwebserver3.MockResponse;

/**
 * Part of the server stand-in (see GameServer): the SDK server's notices (bulletins) of the game, gsdk/notice/list,
 * from the stand-in's own list. A bulletin matches when each filter given matches it: game_language, scene (0:
 * all scenes) and server_id (a bulletin without a server is for all). The matches are paged by page (from 1) and
 * page_size.
 */
final class NoticeRoutes {
    private static final long NOW_S = System.currentTimeMillis() / 1000;
    private static final JsonObject[] BULLETINS = {
            bulletin("1001", "en", 1, "", "Maintenance", "The servers are down from 02:00 to 04:00 UTC.", 1),
            bulletin("1002", "en", 1, "", "Double rewards", "Every quest gives twice the gold this weekend.", 0),
            bulletin("1003", "en", 2, "", "New season", "The new season opens in the arena.", 0),
            bulletin("1004", "en", 1, "2", "Server 2 merge", "Server 2 joins server 1 next week.", 0),
            bulletin("1005", "fr", 1, "", "Maintenance", "Les serveurs ferment entre 02:00 et 04:00 UTC.", 1),
    };

    private NoticeRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("gsdk/notice/list", NoticeRoutes::list);
    }

    private static JsonObject bulletin(String id, String language, int scene, String serverId, String title,
                                       String content, int stick) {
        return Json.obj("announcement_id", id, "language", language, "scene", scene, "server_id", serverId,
                "title", title, "content", content, "priority", 1, "button_text", "OK", "encoding", "text",
                "start_time", NOW_S - 3600, "expire_time", NOW_S + 7 * 86400, "times", 1, "frequency", 1,
                "stick", stick, "tab", "news");
    }

    private static MockResponse list(GameRequest request) {
        String language = request.param("game_language", "");
        String scene = request.param("scene", "0");
        String serverId = request.param("server_id", "");
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int pageSize = Math.max(1, Integer.parseInt(request.param("page_size", "10")));
        JsonArray matches = new JsonArray();
        for (JsonObject bulletin : BULLETINS) {
            String itsServer = bulletin.get("server_id").getAsString();
            if ((language.isEmpty() || language.equals(bulletin.get("language").getAsString()))
                    && (scene.equals("0") || scene.equals(bulletin.get("scene").getAsString()))
                    && (serverId.isEmpty() || itsServer.isEmpty() || serverId.equals(itsServer))) {
                matches.add(bulletin);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matches.size(), page * pageSize); i++) {
            data.add(matches.get(i));
        }
        return GameDispatcher.ok(Json.obj("total_page", (matches.size() + pageSize - 1) / pageSize,
                "current_page", page, "page_size", pageSize, "data", data));
    }
}
