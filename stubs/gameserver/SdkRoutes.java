package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Map;

import mockwebserver3.MockResponse;

/**
 * Part of the server stand-in (see GameServer): the SDK server's services. Answers use the envelope
 * {"code", "message", "log_id", "data"}; code 0 is success.
 */
final class SdkRoutes {
    /** Device models and brands that name an emulator image. */
    private static final String[] EMULATOR_MARKS = {"generic", "emulator", "sdk_gphone", "google_sdk", "goldfish",
            "ranchu", "vbox", "genymotion", "nox", "bluestacks", "mumu", "ldplayer"};

    private SdkRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("gsdk/settings", SdkRoutes::settings);
        dispatcher.add("gsdk/device/is_emulator", SdkRoutes::isEmulator);
        dispatcher.add("gsdk/cloud/config", SdkRoutes::cloud);
        dispatcher.add("gsdk/misc/im/get_token", SdkRoutes::imToken);
        dispatcher.add("gsdk/text/translation", SdkRoutes::translate);
        dispatcher.add("gsdk/text/v2/translation", SdkRoutes::translate);
        dispatcher.add("gsdk/text/lang_detect", SdkRoutes::detectLanguage);
        dispatcher.add("gsdk/forceupdate/valid", SdkRoutes::upgrade);
        dispatcher.add("gsdk/location/ip", SdkRoutes::ipLocation);
        dispatcher.addPrefix("obj", SdkRoutes::page);
        dispatcher.addPrefix("gsdk/agreement", SdkRoutes::page);
    }

    /** A web page of the SDK (agreement, privacy, help): an HTML page that names what was asked for. */
    private static MockResponse page(GameRequest request) {
        String title = request.path.replace('/', ' ').trim();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><p>Page of "
                + escape(request.intendedHost()) + " served by the game server stand-in.</p></body></html>";
        return new MockResponse.Builder()
                .code(200)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .body(html)
                .build();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The remote settings of the app (GameServer.putSetting) for the device and user of the request. */
    private static MockResponse settings(GameRequest request) {
        JsonObject settings = new JsonObject();
        // The domains whose pages the web view's JS bridge trusts: the hosts of the SDK's own pages (this server's
        // agreement pages, the static pages, and both as this stand-in serves them); putSetting may replace it.
        settings.add("bridge_white_list", Json.array("https://" + request.intendedHost() + "/", "https://static.example/",
                GameServer.baseUrl()));
        synchronized (GameServer.SETTINGS) {
            for (Map.Entry<String, JsonElement> entry : GameServer.SETTINGS.entrySet()) {
                settings.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        JsonObject vidInfo = Json.obj(
                "device_id", request.param("device_id"),
                "unique_id", request.param("unique_id"),
                "user_create_time", request.param("user_create_time"));
        return GameDispatcher.ok(Json.obj("settings", settings, "vid_info", vidInfo));
    }

    /**
     * Whether the device is an emulator, judged by the model, brand and manufacturer in the request's
     * parameters or else in the header it registered with.
     */
    private static MockResponse isEmulator(GameRequest request) {
        String deviceId = request.param("device_id");
        JsonObject registered = deviceId == null ? null : GameServer.DEVICES.get(deviceId);
        StringBuilder marks = new StringBuilder();
        for (String name : new String[]{"device_model", "device_brand", "device_manufacturer"}) {
            String value = request.param(name);
            if (value == null) {
                value = Json.string(registered, name);
            }
            if (value != null) {
                marks.append(value.toLowerCase(Locale.ROOT)).append(' ');
            }
        }
        if (marks.length() == 0) {
            return GameDispatcher.sdk(-1001, "the request names no device", null);
        }
        boolean emulator = false;
        for (String mark : EMULATOR_MARKS) {
            if (marks.indexOf(mark) >= 0) {
                emulator = true;
                break;
            }
        }
        return GameDispatcher.ok(Json.obj("is_emulator", emulator));
    }

    /**
     * The IP location of the device: the country of the region it sends (the region parameter, else
     * the one it registered with); the server knows no finer place and no geoname ids.
     */
    private static MockResponse ipLocation(GameRequest request) {
        String region = request.param("region");
        if (region == null || region.isEmpty()) {
            String deviceId = request.param("device_id");
            JsonObject registered = deviceId == null ? null : GameServer.DEVICES.get(deviceId);
            region = Json.string(registered, "region");
        }
        if (region == null || region.isEmpty()) {
            return GameDispatcher.sdk(-211030, "the request names no region", null);
        }
        String code = region.toUpperCase(Locale.ROOT);
        return GameDispatcher.ok(Json.obj(
                "country", new Locale("", code).getDisplayCountry(Locale.ENGLISH),
                "country_code", code,
                "province", "",
                "city", "",
                "district", "",
                "is_disputed", false));
    }

    /**
     * The login panel's cloud config for the app's channel: login ways, visitor and bind rules, emulator
     * policy, and the agreement and privacy pages of this app and channel.
     */
    private static MockResponse cloud(GameRequest request) {
        String channel = request.param("channel_id", request.param("channel", "default"));
        String aid = request.param("aid", "0");
        String pages = "https://" + request.intendedHost() + "/gsdk/agreement/" + aid + "/" + channel;
        return GameDispatcher.ok(Json.obj(
                "logo_url", "",
                "protocol_url", pages + "/user",
                "policy_url", pages + "/privacy",
                "zb_protocol_url", pages + "/collection",
                "skin", "",
                "little_helper", "false",
                "display_visitor", true,
                "display_visitor_conf", true,
                "unlimited_visitor_status", false,
                "multi_bind_status", false,
                "game_net_quality_report", false,
                "pass_emulator", true,
                "pass_emulator_payment", true,
                "is_can_unbind", true,
                "protocol_check", false,
                "identity_type", 0,
                "bind_limit", 0,
                "gate_type", 0,
                "age_limit", 0,
                "gate_cd", 0,
                "one_key_conf", "",
                "to_resolve_domains", Json.array(),
                "login_list", Json.array(1, 2, 3, 4),
                "hide_login_way", Json.array(),
                "channel_id", channel));
    }

    /** The IM token of the signed-in user (access_token) for one role (role_id). */
    private static MockResponse imToken(GameRequest request) {
        String accessToken = request.param("access_token");
        String roleId = request.param("role_id");
        if (accessToken == null || accessToken.isEmpty()) {
            return GameDispatcher.sdk(-1002, "access_token is empty", null);
        }
        if (roleId == null || roleId.isEmpty()) {
            return GameDispatcher.sdk(-1003, "role_id is empty", null);
        }
        String token = Json.token("im", accessToken, roleId, request.param("aid", ""));
        try {
            ImRoutes.tokenIssued(token, Long.parseLong(roleId));
        } catch (NumberFormatException ignored) {
            // a role id that is no IM user id
        }
        return GameDispatcher.ok(Json.obj(
                "token", token,
                "role_id", roleId,
                "expire_time", System.currentTimeMillis() / 1000L + 7 * 24 * 3600));
    }

    /**
     * Translates each text of origin_text (a JSON array) to target_lang. The stand-in has no dictionary: a
     * text already in the target language comes back as it is, any other one marked "[target_lang] text".
     */
    private static MockResponse translate(GameRequest request) {
        String target = request.param("target_lang", "");
        JsonArray texts = texts(request.param("origin_text"));
        if (texts == null) {
            return GameDispatcher.sdk(-1004, "origin_text is not a JSON array", null);
        }
        MockResponse refused = checkTarget(target);
        if (refused != null) {
            return refused;
        }
        JsonArray pairs = new JsonArray();
        for (JsonElement text : texts) {
            String origin = text.isJsonNull() ? "" : text.getAsString();
            // An HTML text (mime_type of the v2 path) is judged by its words, not its tags.
            String words = request.param("mime_type", "").contains("html") ? origin.replaceAll("<[^>]*>", " ") : origin;
            String translated = target.isEmpty() || sameLanguage(languageOf(words), target)
                    ? origin : "[" + target + "] " + origin;
            pairs.add(Json.obj("originText", origin, "targetText", translated));
        }
        return GameDispatcher.ok(Json.obj("textPairArray", pairs));
    }

    /**
     * For each text of texts (a JSON array): whether it is written in target_lang already (a text with no
     * letters counts as written in it).
     */
    private static MockResponse detectLanguage(GameRequest request) {
        String target = request.param("target_lang", "");
        JsonArray texts = texts(request.param("texts"));
        if (texts == null) {
            return GameDispatcher.sdk(-1004, "texts is not a JSON array", null);
        }
        MockResponse refused = checkTarget(target);
        if (refused != null) {
            return refused;
        }
        JsonArray result = new JsonArray();
        for (JsonElement text : texts) {
            String language = languageOf(text.isJsonNull() ? "" : text.getAsString());
            result.add(sameLanguage(language, target));
        }
        return GameDispatcher.ok(Json.obj("detect_result", result));
    }

    /**
     * The upgrade offered to the client: the version of GameServer.setLatestVersion when it is higher than
     * client_version, else data without text (no update).
     */
    private static MockResponse upgrade(GameRequest request) {
        String clientVersion = request.param("client_version", request.param("app_version", ""));
        GameServer.Upgrade latest = GameServer.latestVersion;
        MockResponse answer;
        if (latest == null || compareVersions(latest.version, clientVersion) <= 0) {
            answer = GameDispatcher.ok(Json.obj("version", clientVersion, "text", "", "url", ""));
        } else {
            answer = upgradeOffer(request, latest);
        }
        if (GameServer.UPGRADE_STALLS.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0) {
            answer = answer.newBuilder().headersDelay(STALL_SECONDS, java.util.concurrent.TimeUnit.SECONDS).build();
        }
        return answer;
    }

    /** How late a stalled upgrade check answers. */
    static final int STALL_SECONDS = 8;

    private static MockResponse upgradeOffer(GameRequest request, GameServer.Upgrade latest) {
        return GameDispatcher.ok(Json.obj(
                "version", latest.version,
                "text", latest.text != null ? latest.text : "Version " + latest.version + " is available.",
                "url", latest.url != null ? latest.url : "",
                "url_type", 0,
                "force_update", latest.force ? 1 : 0,
                "force_update_type", latest.force ? 1 : 0,
                "app_name", request.param("app_name", ""),
                "channel", request.param("channel", "")));
    }

    /** The translation languages: their base codes (the part before a dash). */
    private static final java.util.Set<String> TARGET_LANGUAGES = new java.util.HashSet<>(java.util.Arrays.asList(
            "en", "zh", "ja", "ko", "th", "ar", "id", "es", "pt", "vi", "tr", "ru", "fr", "de", "it", "ms", "hi"));

    /** The refusal of a missing (-1001) or unknown (-1404) target language; null when it is one served. */
    private static MockResponse checkTarget(String target) {
        if (target.isEmpty()) {
            return GameDispatcher.sdk(-1001, "target_lang is empty", null);
        }
        String base = target.toLowerCase(Locale.ROOT).split("[-_]")[0];
        if (!TARGET_LANGUAGES.contains(base)) {
            return GameDispatcher.sdk(-1404, "target language not supported: " + target, null);
        }
        return null;
    }

    private static JsonArray texts(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The language a text is written in, told by its script; null for a text with no letters. */
    static String languageOf(String text) {
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            Character.UnicodeScript script = Character.UnicodeScript.of(c);
            switch (script) {
                case HAN:
                    return "zh";
                case HIRAGANA:
                case KATAKANA:
                    return "ja";
                case HANGUL:
                    return "ko";
                case CYRILLIC:
                    return "ru";
                case THAI:
                    return "th";
                case ARABIC:
                    return "ar";
                case LATIN:
                    return "en";
                default:
                    break;
            }
        }
        return null;
    }

    private static boolean sameLanguage(String language, String target) {
        if (language == null) {
            return true;
        }
        String base = target.toLowerCase(Locale.ROOT);
        int dash = base.indexOf('-');
        if (dash < 0) {
            dash = base.indexOf('_');
        }
        return language.equals(dash < 0 ? base : base.substring(0, dash));
    }

    /** Compares dotted versions number by number; a missing or non-numeric part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int x = i < left.length ? number(left[i]) : 0;
            int y = i < right.length ? number(right[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
