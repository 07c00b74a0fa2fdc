package gameserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mockwebserver3.MockResponse;

/**
 * Part of the server stand-in (see GameServer): the account server. A login makes (or finds) the user of
 * its user type and platform account (or device, for a visitor) and hands out the user's access token; a login
 * again with a token (an account of the device's history) signs that user in, or is refused when the token is
 * not one it handed out. A guest may be released: it is gone, and the next visitor login of its device makes
 * a new user. Account codes and their passwords are kept per user. Every activation code is refused but those
 * that a test adds (GameServer.addActivationCode); each of those serves the first user that activates with it.
 */
final class AccountRoutes {
    private static final int ERROR_TOKEN = -1101;
    private static final int ERROR_PASSWORD = -1102;
    private static final int ERROR_NO_ACCOUNT_CODE = -1103;
    private static final int ERROR_ARGUMENT = -1104;

    /** user id -> user. */
    private static final Map<Long, User> USERS = new ConcurrentHashMap<>();
    /** access token -> user id. */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    /** account code -> user id. */
    private static final Map<String, Long> ACCOUNT_CODES = new ConcurrentHashMap<>();
    /** activation code -> the user id that activated with it, 0 while unused. */
    static final Map<String, Long> ACTIVATION_CODES = new ConcurrentHashMap<>();
    private static final int ERROR_ACTIVATION_CODE = -1105;
    private static final int ERROR_NOT_GUEST = -1106;
    /** "aid/user type/account" -> how many of its users were released. */
    private static final Map<String, Integer> RELEASES = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("gsdk/account/login", AccountRoutes::login);
        dispatcher.add("gsdk/account/sdk_open_id", AccountRoutes::sdkOpenId);
        dispatcher.add("sdk/account/account_code/login", AccountRoutes::accountCodeLogin);
        dispatcher.add("sdk/account/account_code/create", AccountRoutes::createAccountCode);
        dispatcher.add("sdk/account/account_code/password/change", AccountRoutes::changePassword);
        dispatcher.add("sdk/account/account_code/query", AccountRoutes::queryAccountCode);
        dispatcher.add("sdk/account/login", AccountRoutes::login);
        dispatcher.add("gsdk/account/visitor_status", AccountRoutes::visitorStatus);
        dispatcher.add("gsdk/account/visitor/release", AccountRoutes::releaseGuest);
        dispatcher.add("gsdk/account/activation_code/verify", AccountRoutes::verifyActivationCode);
        AccountThirdRoutes.register(dispatcher);
    }

    static void clear() {
        USERS.clear();
        TOKENS.clear();
        ACCOUNT_CODES.clear();
        ACTIVATION_CODES.clear();
        RELEASES.clear();
        AccountThirdRoutes.clear();
    }

    /** For AccountThirdRoutes: the signed-in user's id (token, else access_token), null for none. */
    static Long userIdOf(GameRequest request) {
        User user = byToken(request);
        return user == null ? null : user.userId;
    }

    /** For AccountThirdRoutes: the user as a login answers it, null for no such user. */
    static JsonObject userDataOf(long userId, GameRequest request) {
        User user = USERS.get(userId);
        return user == null ? null : userData(user, request);
    }

    /** For AccountThirdRoutes: the user type of a user, -1 for no such user. */
    static int userTypeOf(long userId) {
        User user = USERS.get(userId);
        return user == null ? -1 : user.userType;
    }

    /** For AccountThirdRoutes: the ids of the users of a user type, with their nicknames. */
    static Map<Long, String> usersOfType(int userType) {
        Map<Long, String> users = new java.util.TreeMap<>();
        for (User user : USERS.values()) {
            if (user.userType == userType) {
                users.put(user.userId, "player" + user.userId % 100000);
            }
        }
        return users;
    }

    private static final class User {
        final long userId;
        final String key;
        final int userType;
        final String token;
        final String sdkOpenId;
        final long createTime;
        volatile long loginTime;
        volatile String accountCode;
        volatile String passwordHash;

        User(long userId, String key, int userType, String token, String sdkOpenId) {
            this.userId = userId;
            this.key = key;
            this.userType = userType;
            this.token = token;
            this.sdkOpenId = sdkOpenId;
            this.createTime = System.currentTimeMillis() / 1000L;
        }
    }

    private static int intParam(GameRequest request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Signs in with user_type and the platform account (platform_uid, open_id or access_token of the platform);
     * without one, the device (device_id, else install_id) is the account, as for a visitor. A login with the
     * access token that an earlier login handed out (token, else access_token) signs that user in again.
     */
    private static MockResponse login(GameRequest request) {
        User known = byToken(request);
        if (known != null) {
            known.loginTime = System.currentTimeMillis() / 1000L;
            return GameDispatcher.ok(userData(known, request));
        }
        // A login again (token of an earlier login) with a token this server did not hand out.
        if (request.param("token") != null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        int userType = intParam(request, "user_type", 1);
        String account = request.param("platform_uid", request.param("open_id", request.param("platform_token")));
        if (account == null) {
            account = request.param("device_id", request.param("install_id"));
        }
        if (account == null) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "no account: the request names no platform user or device",
                    null);
        }
        User user = userFor(request.param("aid", ""), userType, account);
        return GameDispatcher.ok(userData(user, request));
    }

    /** The id of the account's user: the same until a release, a new one after each. */
    private static long userId(String key) {
        return Json.id("user", key, String.valueOf(RELEASES.getOrDefault(key, 0))) % 10_000_000_000L;
    }

    private static User userFor(String aid, int userType, String account) {
        String key = aid + "/" + userType + "/" + account;
        User user = USERS.computeIfAbsent(userId(key), id -> {
            User created = new User(id, key, userType, Json.token("access", String.valueOf(id), aid),
                    Json.token("open", String.valueOf(id), aid));
            TOKENS.put(created.token, id);
            return created;
        });
        user.loginTime = System.currentTimeMillis() / 1000L;
        return user;
    }

    private static JsonObject userData(User user, GameRequest request) {
        return Json.obj(
                "user_id", user.userId,
                "nickname", user.accountCode != null ? user.accountCode : "player" + user.userId % 100000,
                "avatar_url", "",
                "token", user.token,
                "is_verified", false,
                "user_type", user.userType,
                "is_pay", false,
                "is_bound", user.userType != 1,
                "login_time", user.loginTime,
                "create_time", user.createTime,
                "sdk_open_id", user.sdkOpenId,
                "has_pwd", user.passwordHash != null,
                "account_code", user.accountCode,
                "client_uuid", request.param("client_uuid"),
                "multi_bind_status", false);
    }

    private static User byToken(GameRequest request) {
        String token = request.param("token", request.param("access_token"));
        Long userId = token == null ? null : TOKENS.get(token);
        return userId == null ? null : USERS.get(userId);
    }

    private static String hash(User user, String password) {
        return Json.token("password", String.valueOf(user.userId), password);
    }

    /** The SDK open id of user_id, asked with a signed-in user's access token. */
    private static MockResponse sdkOpenId(GameRequest request) {
        if (byToken(request) == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        User user;
        try {
            user = USERS.get(Long.parseLong(request.param("user_id", "-1")));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user == null) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "no such user", null);
        }
        return GameDispatcher.ok(Json.obj("sdk_open_id", user.sdkOpenId));
    }

    /** Gives the signed-in user (token) an account code, with the password. */
    private static MockResponse createAccountCode(GameRequest request) {
        User user = byToken(request);
        if (user == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        String password = request.param("password", "");
        if (password.isEmpty()) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "password is empty", null);
        }
        synchronized (user) {
            if (user.accountCode == null) {
                user.accountCode = String.valueOf(Json.id("account_code", String.valueOf(user.userId))
                        % 1_000_000_000L);
                ACCOUNT_CODES.put(user.accountCode, user.userId);
            }
            user.passwordHash = hash(user, password);
        }
        return GameDispatcher.ok(accountCodeData(user));
    }

    private static MockResponse queryAccountCode(GameRequest request) {
        User user = byToken(request);
        if (user == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        return GameDispatcher.ok(accountCodeData(user));
    }

    private static MockResponse changePassword(GameRequest request) {
        User user = byToken(request);
        if (user == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        String newPassword = request.param("new_password", "");
        if (newPassword.isEmpty()) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "new_password is empty", null);
        }
        synchronized (user) {
            if (user.accountCode == null) {
                return GameDispatcher.sdk(ERROR_NO_ACCOUNT_CODE, "the user has no account code", null);
            }
            String oldPassword = request.param("old_password", "");
            if (user.passwordHash != null && !oldPassword.isEmpty() && !user.passwordHash.equals(hash(user, oldPassword))) {
                return GameDispatcher.sdk(ERROR_PASSWORD, "wrong password", null);
            }
            user.passwordHash = hash(user, newPassword);
        }
        return GameDispatcher.ok(accountCodeData(user));
    }

    private static MockResponse accountCodeLogin(GameRequest request) {
        String code = request.param("account_code", "");
        Long userId = ACCOUNT_CODES.get(code);
        User user = userId == null ? null : USERS.get(userId);
        if (user == null) {
            return GameDispatcher.sdk(ERROR_NO_ACCOUNT_CODE, "no such account code", null);
        }
        if (user.passwordHash == null || !user.passwordHash.equals(hash(user, request.param("password", "")))) {
            return GameDispatcher.sdk(ERROR_PASSWORD, "wrong password", null);
        }
        user.loginTime = System.currentTimeMillis() / 1000L;
        return GameDispatcher.ok(userData(user, request));
    }

    private static JsonObject accountCodeData(User user) {
        return Json.obj(
                "account_code", user.accountCode,
                "has_pwd", user.passwordHash != null,
                "user_id", user.userId);
    }

    /** Whether a visitor may log in on this device (device_id, else install_id) and whether one has. */
    private static MockResponse visitorStatus(GameRequest request) {
        String device = request.param("device_id", request.param("install_id"));
        boolean hasVisitor = false;
        if (device != null) {
            hasVisitor = USERS.containsKey(userId(request.param("aid", "") + "/1/" + device));
        }
        return GameDispatcher.ok(Json.obj("can_visitor_login", device != null, "has_visitor", hasVisitor));
    }

    /** Frees the guest of access_token; a user who is not a guest is refused. */
    private static MockResponse releaseGuest(GameRequest request) {
        User user = byToken(request);
        if (user == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        if (user.userType != 1) {
            return GameDispatcher.sdk(ERROR_NOT_GUEST, "the user is not a guest", null);
        }
        USERS.remove(user.userId);
        TOKENS.remove(user.token);
        if (user.accountCode != null) {
            ACCOUNT_CODES.remove(user.accountCode);
        }
        RELEASES.merge(user.key, 1, Integer::sum);
        return GameDispatcher.ok(Json.obj("user_id", user.userId));
    }

    /**
     * Activates the signed-in user (access_token) with activation_code: a code that a test added serves the
     * first user that activates with it (again for that user); any other user, and any other code, is refused.
     */
    private static MockResponse verifyActivationCode(GameRequest request) {
        User user = byToken(request);
        if (user == null) {
            return GameDispatcher.sdk(ERROR_TOKEN, "invalid token", null);
        }
        String code = request.param("activation_code", "");
        if (code.isEmpty()) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "activation_code is empty", null);
        }
        ACTIVATION_CODES.replace(code, 0L, user.userId);
        Long owner = ACTIVATION_CODES.get(code);
        if (owner == null || owner != user.userId) {
            return GameDispatcher.sdk(ERROR_ACTIVATION_CODE, owner == null ? "no such activation code"
                    : "the activation code is used", null);
        }
        return GameDispatcher.ok(userData(user, request));
    }
}
