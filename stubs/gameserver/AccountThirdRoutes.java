/*
 * Serves the passport and SDK account routes that register adds to a GameDispatcher. Every
 * account, session, bind, e-mail code and age-gate record sits in static concurrent maps that all
 * requests share until clear() empties them and resets the age gate to window type 1 and limit 18.
 * Passport routes turn a platform, mobile or device key into a user through userOf, and
 * passportUserData issues a fresh session key that later passport calls must send back in the
 * X-Tt-Token header. SDK routes find the user through AccountRoutes.userIdOf instead. Platform
 * uids, phone numbers and e-mail codes are computed from request parameters with Json.id, and
 * sendEmailCode only stores its code, which emailCode hands back.
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import mockwebserver3.MockResponse;

/**
 * Part of the server stand-in (see GameServer): the passport server and the SDK server's account extras.
 * <ul>
 * <li>passport (answers {"message": "success"|"error", "data": {...}}, errors with error_code and
 * description): passport/auth/login (a platform's access token signs in the passport user of that platform
 * account, made on first use, and hands out a session key), passport/auth/bind, passport/auth/get_oauth_profile,
 * passport/visitor/bind, passport/account/switch, passport/mobile/one_login, .../one_login_only, .../one_bind,
 * .../one_bind_login, passport/user/device_login; the session key comes back in the X-Tt-Token header;</li>
 * <li>SDK server, with the signed-in user's access_token (token): gsdk/account/cookie_switch/query and /modify,
 * gsdk/minors/limit/set and /get, gsdk/minors/v2/limit/set and /get, gsdk/account/friend_chain/permission and
 * /info, gsdk/account/bind, /unbind, /connect, /bind_visitor, gsdk/account/email/send_code and /bind,
 * gsdk/account/age_gate/config and /report.</li>
 * </ul>
 * The platform account of a token is the same for the same platform, platform app id and token.
 */
public final class AccountThirdRoutes {
    static final int PASSPORT_ARGUMENT = 1001;
    static final int PASSPORT_NO_SESSION = 1002;
    static final int PASSPORT_NOT_REGISTERED = 1011;
    static final int PASSPORT_NO_SUCH_USER = 1012;
    static final int PASSPORT_BIND_EXIST = 1030;
    static final int ERROR_TOKEN = -1101;
    static final int ERROR_ARGUMENT = -1104;
    static final int ERROR_BOUND = -1105;
    static final int ERROR_NOT_BOUND = -1106;
    static final int ERROR_CODE = -1107;
    private static final String SESSION_HEADER = "X-Tt-Token";
    private static final long COOLING_SECONDS = 24 * 3600;

    private static final class PassportUser {
        final long userId;
        final Map<String, JsonObject> connects = new ConcurrentHashMap<>();
        volatile String mobile;
        volatile boolean visitorBound;

        PassportUser(long userId) {
            this.userId = userId;
        }
    }

    /** passport user id -> user. */
    private static final Map<Long, PassportUser> PASSPORT_USERS = new ConcurrentHashMap<>();
    /** "platform/platform uid" (or "mobile/number") -> passport user id. */
    private static final Map<String, Long> PLATFORM_ACCOUNTS = new ConcurrentHashMap<>();
    /** session key -> passport user id. */
    private static final Map<String, Long> SESSIONS = new ConcurrentHashMap<>();
    /** user id -> cookie switch (1 on). */
    private static final Map<Long, Integer> COOKIE_SWITCH = new ConcurrentHashMap<>();
    /** "country|sdk open id|server id" (or "country" for v2) -> limit content. */
    private static final Map<String, String> MINOR_LIMITS = new ConcurrentHashMap<>();
    /** user id -> bound user types. */
    private static final Map<Long, Set<Integer>> BINDS = new ConcurrentHashMap<>();
    /** user id -> {email, code} of the e-mail being bound; user id -> bound e-mail. */
    private static final Map<Long, String[]> EMAIL_CODES = new ConcurrentHashMap<>();
    private static final Map<Long, String> EMAILS = new ConcurrentHashMap<>();
    /** device id -> time (s) of the last failed age gate. */
    private static final Map<String, Long> AGE_GATE_FAILS = new ConcurrentHashMap<>();
    private static volatile int ageGateWindowType = 1;
    private static volatile int ageGateLimitAge = 18;

    private AccountThirdRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("passport/auth/login", AccountThirdRoutes::ssoLogin);
        dispatcher.add("passport/auth/bind", AccountThirdRoutes::ssoBind);
        dispatcher.add("passport/auth/get_oauth_profile", AccountThirdRoutes::oauthProfile);
        dispatcher.add("passport/visitor/bind", AccountThirdRoutes::visitorBind);
        dispatcher.add("passport/account/switch", AccountThirdRoutes::switchAccount);
        dispatcher.add("passport/mobile/one_login", r -> oneLogin(r, true));
        dispatcher.add("passport/mobile/one_login_only", r -> oneLogin(r, false));
        dispatcher.add("passport/mobile/one_bind", r -> oneBind(r, false));
        dispatcher.add("passport/mobile/one_bind_login", r -> oneBind(r, true));
        dispatcher.add("passport/user/device_login", AccountThirdRoutes::deviceLogin);
        dispatcher.add("gsdk/account/cookie_switch/query", r -> cookieSwitch(r, false));
        dispatcher.add("gsdk/account/cookie_switch/modify", r -> cookieSwitch(r, true));
        dispatcher.add("gsdk/minors/limit/set", r -> minorLimit(r, true, false));
        dispatcher.add("gsdk/minors/limit/get", r -> minorLimit(r, false, false));
        dispatcher.add("gsdk/minors/v2/limit/set", r -> minorLimit(r, true, true));
        dispatcher.add("gsdk/minors/v2/limit/get", r -> minorLimit(r, false, true));
        dispatcher.add("gsdk/account/friend_chain/permission", AccountThirdRoutes::friendChainPermission);
        dispatcher.add("gsdk/account/friend_chain/info", AccountThirdRoutes::friendChainInfo);
        dispatcher.add("gsdk/account/bind", r -> bind(r, true));
        dispatcher.add("gsdk/account/unbind", r -> bind(r, false));
        dispatcher.add("gsdk/account/connect", AccountThirdRoutes::connect);
        dispatcher.add("gsdk/account/bind_visitor", AccountThirdRoutes::bindVisitor);
        dispatcher.add("gsdk/account/email/send_code", AccountThirdRoutes::sendEmailCode);
        dispatcher.add("gsdk/account/email/bind", AccountThirdRoutes::bindEmail);
        dispatcher.add("gsdk/account/age_gate/config", AccountThirdRoutes::ageGateConfig);
        dispatcher.add("gsdk/account/age_gate/report", AccountThirdRoutes::ageGateReport);
    }

    static void clear() {
        PASSPORT_USERS.clear();
        PLATFORM_ACCOUNTS.clear();
        SESSIONS.clear();
        COOKIE_SWITCH.clear();
        MINOR_LIMITS.clear();
        BINDS.clear();
        EMAIL_CODES.clear();
        EMAILS.clear();
        AGE_GATE_FAILS.clear();
        ageGateWindowType = 1;
        ageGateLimitAge = 18;
    }

    /** The age gate that gsdk/account/age_gate/config answers: the dialog's window type and the age limit. */
    public static void setAgeGate(int windowType, int limitAge) {
        ageGateWindowType = windowType;
        ageGateLimitAge = limitAge;
    }

    // ---- passport

    private static MockResponse passportOk(JsonObject data) {
        return GameDispatcher.json(200, Json.obj("message", "success", "data", data,
                "extra", Json.obj("logid", String.valueOf(System.nanoTime()))));
    }

    private static MockResponse passportError(int code, String description, JsonObject more) {
        JsonObject data = more != null ? more : new JsonObject();
        data.addProperty("error_code", code);
        data.addProperty("description", description);
        return GameDispatcher.json(200, Json.obj("message", "error", "data", data));
    }

    private static PassportUser sessionUser(GameRequest request) {
        String key = request.header(SESSION_HEADER);
        Long userId = key == null ? null : SESSIONS.get(key);
        return userId == null ? null : PASSPORT_USERS.get(userId);
    }

    private static String platformUid(GameRequest request) {
        return String.valueOf(Json.id("platform", request.param("platform", ""), request.param("platform_app_id", ""),
                request.param("access_token", "")) % 1_000_000_000_000L);
    }

    private static PassportUser userOf(String accountKey) {
        long userId = Json.id("passport", accountKey) % 100_000_000_000L;
        Long known = PLATFORM_ACCOUNTS.putIfAbsent(accountKey, userId);
        long id = known != null ? known : userId;
        return PASSPORT_USERS.computeIfAbsent(id, PassportUser::new);
    }

    private static JsonObject passportUserData(PassportUser user, boolean newUser) {
        String session = Json.token("session", String.valueOf(user.userId), String.valueOf(System.nanoTime()));
        SESSIONS.put(session, user.userId);
        JsonArray connects = new JsonArray();
        for (JsonObject connect : user.connects.values()) {
            connects.add(connect);
        }
        if (user.mobile != null) {
            connects.add(Json.obj("platform", "mobile", "platform_uid", user.mobile, "platform_screen_name", user.mobile));
        }
        return Json.obj(
                "user_id", user.userId,
                "name", "user" + user.userId % 1000000,
                "screen_name", "user" + user.userId % 1000000,
                "avatar_url", "",
                "session_key", session,
                "new_user", newUser ? 1 : 0,
                "has_password", false,
                "can_bind_visitor", !user.visitorBound,
                "connects", connects);
    }

    private static String missing(GameRequest request, String... names) {
        for (String name : names) {
            String value = request.param(name);
            if (value == null || value.isEmpty() || "null".equals(value)) {
                return name;
            }
        }
        return null;
    }

    private static JsonObject connectOf(GameRequest request, String uid) {
        String platform = request.param("platform");
        return Json.obj("platform", platform, "platform_uid", uid, "platform_app_id", request.param("platform_app_id"),
                "platform_screen_name", platform + "_" + uid.substring(Math.max(0, uid.length() - 6)),
                "expires_in", Long.parseLong(request.param("expires_in", "0")));
    }

    private static MockResponse ssoLogin(GameRequest request) {
        String absent = missing(request, "platform", "platform_app_id", "access_token");
        if (absent != null) {
            return passportError(PASSPORT_ARGUMENT, "missing parameter: " + absent, null);
        }
        String uid = platformUid(request);
        String key = request.param("platform") + "/" + uid;
        boolean newUser = !PLATFORM_ACCOUNTS.containsKey(key);
        PassportUser user = userOf(key);
        user.connects.put(request.param("platform"), connectOf(request, uid));
        return passportOk(passportUserData(user, newUser));
    }

    private static MockResponse ssoBind(GameRequest request) {
        PassportUser user = sessionUser(request);
        if (user == null) {
            return passportError(PASSPORT_NO_SESSION, "not logged in to the passport", null);
        }
        String absent = missing(request, "platform", "platform_app_id", "access_token");
        if (absent != null) {
            return passportError(PASSPORT_ARGUMENT, "missing parameter: " + absent, null);
        }
        String uid = platformUid(request);
        String key = request.param("platform") + "/" + uid;
        Long owner = PLATFORM_ACCOUNTS.putIfAbsent(key, user.userId);
        if (owner != null && owner != user.userId) {
            return passportError(PASSPORT_BIND_EXIST, "the account is bound to another user",
                    Json.obj("profile_key", Json.token("profile", key), "user_id", String.valueOf(owner), "avatar_url", ""));
        }
        user.connects.put(request.param("platform"), connectOf(request, uid));
        return passportOk(passportUserData(user, false));
    }

    private static MockResponse oauthProfile(GameRequest request) {
        String absent = missing(request, "platform", "access_token");
        if (absent != null) {
            return passportError(PASSPORT_ARGUMENT, "missing parameter: " + absent, null);
        }
        String uid = platformUid(request);
        return passportOk(Json.obj("platform_uid", uid, "name", request.param("platform") + "_" + uid.substring(uid.length() - 6),
                "avatar_url", "", "description", ""));
    }

    private static MockResponse visitorBind(GameRequest request) {
        PassportUser user = sessionUser(request);
        if (user == null) {
            return passportError(PASSPORT_NO_SESSION, "not logged in to the passport", null);
        }
        user.visitorBound = true;
        return passportOk(Json.obj("user_id", user.userId, "visitor_bound", true));
    }

    private static MockResponse switchAccount(GameRequest request) {
        long userId;
        try {
            userId = Long.parseLong(request.param("to_user_id", "-1"));
        } catch (NumberFormatException e) {
            userId = -1;
        }
        PassportUser user = PASSPORT_USERS.get(userId);
        if (user == null) {
            return passportError(PASSPORT_NO_SUCH_USER, "no such user: " + request.param("to_user_id"), null);
        }
        return passportOk(passportUserData(user, false));
    }

    /** The device's number that a carrier's one-tap token stands for. */
    private static String mobileOf(GameRequest request) {
        return "+1" + (Json.id("mobile", request.param("net_type", ""), request.param("token", "")) % 10_000_000_000L);
    }

    private static MockResponse oneLogin(GameRequest request, boolean register) {
        String absent = missing(request, "token");
        if (absent != null) {
            return passportError(PASSPORT_ARGUMENT, "missing parameter: " + absent, null);
        }
        String mobile = mobileOf(request);
        String key = "mobile/" + mobile;
        boolean newUser = !PLATFORM_ACCOUNTS.containsKey(key);
        if (newUser && !register) {
            return passportError(PASSPORT_NOT_REGISTERED, "the number has no account", null);
        }
        PassportUser user = userOf(key);
        user.mobile = mobile;
        return passportOk(passportUserData(user, newUser));
    }

    private static MockResponse oneBind(GameRequest request, boolean force) {
        PassportUser user = sessionUser(request);
        if (user == null) {
            return passportError(PASSPORT_NO_SESSION, "not logged in to the passport", null);
        }
        String absent = missing(request, "token");
        if (absent != null) {
            return passportError(PASSPORT_ARGUMENT, "missing parameter: " + absent, null);
        }
        String mobile = mobileOf(request);
        String key = "mobile/" + mobile;
        Long owner = PLATFORM_ACCOUNTS.get(key);
        if (owner != null && owner != user.userId) {
            if (!force || !"1".equals(request.param("force_bind"))) {
                return passportError(PASSPORT_BIND_EXIST, "the number is bound to another user",
                        Json.obj("profile_key", Json.token("profile", key), "user_id", String.valueOf(owner)));
            }
            PassportUser other = PASSPORT_USERS.get(owner);
            if (other != null) {
                other.mobile = null;
            }
        }
        PLATFORM_ACCOUNTS.put(key, user.userId);
        user.mobile = mobile;
        return passportOk(passportUserData(user, false));
    }

    private static MockResponse deviceLogin(GameRequest request) {
        String device = request.param("device_id", request.param("install_id", request.header("X-Device-Id")));
        if (device == null) {
            return passportError(PASSPORT_ARGUMENT, "missing parameter: device_id", null);
        }
        String key = "device/" + device;
        boolean newUser = !PLATFORM_ACCOUNTS.containsKey(key);
        return passportOk(passportUserData(userOf(key), newUser));
    }

    // ---- SDK server

    private static MockResponse cookieSwitch(GameRequest request, boolean modify) {
        Long userId = AccountRoutes.userIdOf(request);
        if (userId == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        if (modify) {
            String value = request.param("cookie_switch");
            if (!"0".equals(value) && !"1".equals(value)) {
                return GameDispatcher.sdk(ERROR_ARGUMENT, "cookie_switch must be 0 or 1", null);
            }
            COOKIE_SWITCH.put(userId, Integer.parseInt(value));
        }
        return GameDispatcher.ok(Json.obj("status", COOKIE_SWITCH.getOrDefault(userId, 0)));
    }

    private static MockResponse minorLimit(GameRequest request, boolean set, boolean v2) {
        String country = request.param("country", "");
        if (country.isEmpty()) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "country is empty", null);
        }
        String key = v2 ? country : country + "|" + request.param("sdk_open_id", "") + "|" + request.param("server_id", "");
        if (!v2 && request.param("sdk_open_id", "").isEmpty()) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "sdk_open_id is empty", null);
        }
        if (set) {
            String content = request.param("content", "");
            if (content.isEmpty()) {
                return GameDispatcher.sdk(ERROR_ARGUMENT, "content is empty", null);
            }
            MINOR_LIMITS.put(key, content);
            return GameDispatcher.ok(null);
        }
        String content = MINOR_LIMITS.get(key);
        return GameDispatcher.sdk(0, "success", content == null ? null : new JsonPrimitive(content));
    }

    private static MockResponse friendChainPermission(GameRequest request) {
        Long userId = AccountRoutes.userIdOf(request);
        if (userId == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        int platform = Integer.parseInt(request.param("platform_code", "-1"));
        return GameDispatcher.ok(Json.obj("has_permission", AccountRoutes.userTypeOf(userId) == platform));
    }

    private static MockResponse friendChainInfo(GameRequest request) {
        Long userId = AccountRoutes.userIdOf(request);
        if (userId == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        int platform = Integer.parseInt(request.param("platform_code", "-1"));
        if (AccountRoutes.userTypeOf(userId) != platform) {
            return GameDispatcher.sdk(ERROR_NOT_BOUND, "the user has not signed in with platform " + platform, null);
        }
        boolean roles = Boolean.parseBoolean(request.param("want_role_info", "false"));
        JsonArray friends = new JsonArray();
        for (Map.Entry<Long, String> friend : AccountRoutes.usersOfType(platform).entrySet()) {
            if (friend.getKey().equals(userId)) {
                continue;
            }
            JsonObject item = Json.obj("user_id", friend.getKey(), "nickname", friend.getValue());
            if (roles) {
                item.add("role_info", new JsonArray());
            }
            friends.add(item);
        }
        return GameDispatcher.ok(Json.obj("friends", friends, "platform_code", platform));
    }

    private static MockResponse bind(GameRequest request, boolean bind) {
        Long userId = AccountRoutes.userIdOf(request);
        if (userId == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        int userType;
        try {
            userType = Integer.parseInt(request.param("user_type", request.param("bind_type", "")));
        } catch (NumberFormatException e) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "user_type is missing", null);
        }
        Set<Integer> types = BINDS.computeIfAbsent(userId, id -> new CopyOnWriteArraySet<>());
        if (bind && !types.add(userType) && !"1".equals(request.param("is_change_bind"))) {
            return GameDispatcher.sdk(ERROR_BOUND, "user type " + userType + " is already bound", null);
        }
        if (!bind && !types.remove(userType)) {
            return GameDispatcher.sdk(ERROR_NOT_BOUND, "user type " + userType + " is not bound", null);
        }
        return GameDispatcher.ok(Json.obj("user_id", userId, "user_type", AccountRoutes.userTypeOf(userId),
                "is_bound", !types.isEmpty(), "bind_types", Json.toElement(types.toString())));
    }

    private static MockResponse connect(GameRequest request) {
        String absent = missing(request, "connect_type", "user_id");
        if (absent != null) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, absent + " is missing", null);
        }
        long userId = Long.parseLong(request.param("user_id"));
        int connectType = Integer.parseInt(request.param("connect_type"));
        if (AccountRoutes.userTypeOf(userId) < 0) {
            return GameDispatcher.sdk(ERROR_TOKEN, "no such user: " + userId, null);
        }
        BINDS.computeIfAbsent(userId, id -> new CopyOnWriteArraySet<>()).add(connectType);
        JsonObject user = AccountRoutes.userDataOf(userId, request);
        user.addProperty("user_type", connectType);
        user.addProperty("is_bound", true);
        return GameDispatcher.ok(user);
    }

    /** Binds the guest account of the request's device to the signed-in (non-guest) user. */
    private static MockResponse bindVisitor(GameRequest request) {
        Long userId = AccountRoutes.userIdOf(request);
        if (userId == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        if (request.param("device_id", request.param("install_id", "")).isEmpty()) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "device_id is missing", null);
        }
        if (AccountRoutes.userTypeOf(userId) == 1) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "a guest account can not take a guest account", null);
        }
        if (!BINDS.computeIfAbsent(userId, id -> new CopyOnWriteArraySet<>()).add(1)) {
            return GameDispatcher.sdk(ERROR_BOUND, "a guest account is already bound", null);
        }
        JsonObject user = AccountRoutes.userDataOf(userId, request);
        user.addProperty("is_bound", true);
        return GameDispatcher.ok(user);
    }

    private static MockResponse sendEmailCode(GameRequest request) {
        Long userId = AccountRoutes.userIdOf(request);
        if (userId == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        String email = request.param("email", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "not an e-mail address: " + email, null);
        }
        String code = String.format("%06d", Json.id("email", email, String.valueOf(userId)) % 1_000_000L);
        EMAIL_CODES.put(userId, new String[]{email, code});
        return GameDispatcher.ok(Json.obj("email", email));
    }

    /** The code that gsdk/account/email/send_code last sent to the user of a token (what the user reads in the mail). */
    public static String emailCode(long userId) {
        String[] sent = EMAIL_CODES.get(userId);
        return sent == null ? null : sent[1];
    }

    private static MockResponse bindEmail(GameRequest request) {
        Long userId = AccountRoutes.userIdOf(request);
        if (userId == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        String[] sent = EMAIL_CODES.get(userId);
        if (sent == null || !sent[1].equals(request.param("code"))) {
            return GameDispatcher.sdk(ERROR_CODE, "wrong or expired code", null);
        }
        EMAIL_CODES.remove(userId);
        EMAILS.put(userId, sent[0]);
        return GameDispatcher.ok(Json.obj("user_id", userId, "email", sent[0]));
    }

    private static MockResponse ageGateConfig(GameRequest request) {
        long now = System.currentTimeMillis() / 1000L;
        String device = request.param("device_id", request.param("install_id", ""));
        Long failed = AGE_GATE_FAILS.get(device);
        return GameDispatcher.ok(Json.obj("current_timestamp", now, "window_type", ageGateWindowType,
                "limit_age", ageGateLimitAge, "is_in_cooling_period", failed != null && now - failed < COOLING_SECONDS));
    }

    private static MockResponse ageGateReport(GameRequest request) {
        String device = request.param("device_id", request.param("install_id", ""));
        if (device.isEmpty()) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "device_id is missing", null);
        }
        if ("0".equals(request.param("status")) || "false".equals(request.param("status"))) {
            AGE_GATE_FAILS.put(device, System.currentTimeMillis() / 1000L);
        } else {
            AGE_GATE_FAILS.remove(device);
        }
        return GameDispatcher.ok(null);
    }
}
