/*
 * Static helpers the IM tests share. Bridge calls go out through GBridgeManager.call on the
 * tunnel, and replies and events come back as strings appended to UnityPlayer.sentMessages. A test
 * takes mark() before a call; callback and event then search only messages from that index on,
 * polling through await while the main looper is pumped. token and sendAs talk to the game server
 * over HTTP to act as another client of a user. loginAs combines these to reach a signed-in,
 * connected state.
 */
package com.bytedance.ttgame.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.core.SdkTesting;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the IM tests do as the game: open the game's activity (the IM module starts when the first
 * one is created), call ImModule through the "tunnel_unity" tunnel, read the replies and events that
 * reach UnityPlayer, and wait for them while the main looper runs.
 */
final class ImKit {
    static final String TUNNEL = "tunnel_unity";

    private ImKit() {
    }

    static IIMService service() {
        return ModuleManager.INSTANCE.getService(IIMService.class);
    }

    /** Opens the game's activity and waits until the IM module has started. */
    static void openGame() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The module counts as started once IMService holds a config.
        await("IM start", () -> IMService.getImConfig() != null);
    }

    /** Runs the main looper for a moment (idleFor: a frame monitor keeps posting frames, so idle() would not end). */
    static void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The real sleep also gives background threads time, since idleFor only advances the
        // looper's clock and runs its due tasks.
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    static void await(String what, BooleanSupplier condition) {
        // Waits up to 60 seconds; on timeout the error lists the last five messages sent to Unity,
        // showing what arrived instead.
        if (!SdkTesting.waitFor(condition, 60_000)) {
            throw new AssertionError("timed out waiting for " + what + "; last messages: " + tail());
        }
    }

    /** A JSON object of name, value pairs. */
    static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            // Reads the arguments as name, value, name, value; a trailing name without a value is
            // ignored because i + 1 must be in range. wrap turns maps, collections and arrays into
            // JSON values, and a non-String name ends as an IllegalArgumentException.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                object.put((String) pairs[i], JSONObject.wrap(pairs[i + 1]));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    static int mark() {
        // The index the next message to Unity will get; searches start there, so take the mark
        // before the call whose reply is wanted.
        return UnityPlayer.sentMessages.size();
    }

    /** Calls a bridge method as Unity does; a sync method's answer ("data") comes back, else null. */
    static Object call(String callName, Object... pairs) {
        // The callbackId reuses callName, and pumping once afterwards lets posted work start
        // before the caller looks for replies.
        String answer = GBridgeManager.call(TUNNEL, json("callName", callName, "data", json(pairs), "callbackId", callName).toString());
        pump();
        // The data field is returned as it came (string, number, Boolean or object), so callers
        // wrap it in String.valueOf or compare it directly.
        return answer == null ? null : parse(answer).opt("data");
    }

    /** The data of the first callback of callName sent to Unity after mark. */
    static JSONObject callback(int mark, String callName) {
        return message(mark, m -> "callback".equals(m.optString("type")) && callName.equals(m.optString("callName")), callName);
    }

    /** The data of the first event sent to Unity after mark. */
    static JSONObject event(int mark, String event) {
        return message(mark, m -> "event".equals(m.optString("type")) && event.equals(m.optString("event")), event);
    }

    /** The data of the first event sent after mark whose data matches. */
    static JSONObject event(int mark, String event, Predicate<JSONObject> data) {
        // optJSONObject hands the predicate null when the event carries no data object.
        return message(mark, m -> "event".equals(m.optString("type")) && event.equals(m.optString("event"))
                && data.test(m.optJSONObject("data")), event);
    }

    static boolean sent(int mark, String event) {
        // Unlike message, this checks once without waiting, so callers pump first to let events
        // arrive.
        List<String> sent = UnityPlayer.sentMessages;
        for (int i = mark; i < sent.size(); i++) {
            JSONObject m = parse(sent.get(i));
            if (m != null && event.equals(m.optString("event"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject message(int mark, Predicate<JSONObject> match, String what) {
        // A one-element array carries the match out of the lambda, which may only capture
        // effectively final locals.
        JSONObject[] found = new JSONObject[1];
        await(what, () -> {
            List<String> sent = UnityPlayer.sentMessages;
            // Rescans from mark on every poll; the first match in send order wins, and its data
            // object, or null, is returned.
            for (int i = mark; i < sent.size(); i++) {
                JSONObject m = parse(sent.get(i));
                if (m != null && match.test(m)) {
                    found[0] = m.optJSONObject("data");
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static JSONObject parse(String message) {
        // A message may have text before its JSON, so parsing starts at the first brace; no brace,
        // or text that fails to parse, yields null.
        int start = message.indexOf('{');
        try {
            return start < 0 ? null : new JSONObject(message.substring(start));
        } catch (Exception e) {
            return null;
        }
    }

    private static String tail() {
        List<String> sent = UnityPlayer.sentMessages;
        // At most the last five messages, fewer when fewer were sent.
        return sent.subList(Math.max(0, sent.size() - 5), sent.size()).toString();
    }

    /** The IM token that the SDK server (the stand-in's get_token) hands out for the user, as a game server asks for it. */
    static String token(long uid) {
        // Posts the access token game-account-<uid> with the uid as role id, and reads data.token
        // from the reply; any failure becomes an AssertionError.
        Request request = new Request.Builder().url(GameServer.baseUrl() + "gsdk/misc/im/get_token")
                .post(new FormBody.Builder().add("access_token", "game-account-" + uid).add("role_id", String.valueOf(uid)).build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return parse(response.body().string()).getJSONObject("data").getString("token");
        } catch (Exception e) {
            throw new AssertionError("no IM token", e);
        }
    }

    /** Sends a request packet to the IM server as another client of the user uid would, and gives back the answer. */
    static com.bytedance.im.core.proto.Response sendAs(long uid, IMCMD cmd, RequestBody body) {
        // The packet carries a fresh token for uid, a fixed sequence id of 1 and the uid in its
        // headers, so the server takes it as coming from that user.
        com.bytedance.im.core.proto.Request packet = new com.bytedance.im.core.proto.Request.Builder()
                .cmd(cmd.getValue()).sequence_id(1L).sdk_version("1.0").token(token(uid)).inbox_type(0)
                .headers(Collections.singletonMap("uid", String.valueOf(uid))).body(body).build();
        // The command's numeric value also forms the URL path, and the body is the
        // protobuf-encoded packet.
        Request request = new Request.Builder().url(GameServer.baseUrl() + "v1/im/" + cmd.getValue())
                .post(okhttp3.RequestBody.create(com.bytedance.im.core.proto.Request.ADAPTER.encode(packet),
                        okhttp3.MediaType.get("application/x-protobuf")))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return com.bytedance.im.core.proto.Response.ADAPTER.decode(response.body().bytes());
        } catch (Exception e) {
            throw new AssertionError("no answer to " + cmd, e);
        }
    }

    /** Signs the user in with a token of the server (logging out another user first) and waits for the long connection. */
    static void loginAs(long uid) {
        // Skips the relogin when uid is already signed in and connected, so repeated loginAs calls
        // within and across tests cost little.
        if (service().getCurrentUid() == uid && Boolean.TRUE.equals(call("isWSConnected"))) {
            return;
        }
        // Logging out first matters because a login while another is active is refused.
        call("logoutIM");
        int mark = mark();
        call("loginIM", "userID", uid, "token", token(uid));
        // A default of -1 makes a missing code fail the check instead of passing as 0.
        assertEquals(0, event(mark, "onloginIM").optInt("code", -1));
        await("long connection", () -> Boolean.TRUE.equals(call("isWSConnected")));
    }

    /** The IM requests the server answered after mark, as "IM <cmd> status <n> over <http|ws>". */
    static List<String> imRequests(int from) {
        List<String> all = GameServer.requests();
        List<String> im = new java.util.ArrayList<>();
        // Math.min keeps a from past the end of the list from throwing; such a from yields an
        // empty list.
        for (String line : all.subList(Math.min(from, all.size()), all.size())) {
            if (line.startsWith("IM ")) {
                im.add(line);
            }
        }
        return im;
    }

    static void assertRequested(int from, String line) {
        // Matches by prefix, so line may stop before the status or transport, such as "IM <cmd>
        // status 0".
        await(line, () -> imRequests(from).stream().anyMatch(r -> r.startsWith(line)));
        assertTrue(imRequests(from).stream().anyMatch(r -> r.startsWith(line)));
    }
}
