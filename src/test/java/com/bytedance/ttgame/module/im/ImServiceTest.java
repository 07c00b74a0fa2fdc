/*
 * Runs the IM module end to end under ServerRunner, driving the game-facing calls through
 * ImKit.call and checking the results in three ways: callbacks or events recorded after a mark,
 * state read back through the same calls, and the game server's request log. openGame runs before
 * every test, and each test logs in with loginAs or loginIM itself. The helpers
 * createConversation, conversation and sendText wrap the usual create, read and send round trips
 * and assert success codes, so a failure points at the step that broke. Tests that change shared
 * settings (IM config, voice uploader, long-connection state, poll interval) restore them in
 * finally blocks or at the end, because later tests expect the defaults.
 */
package com.bytedance.ttgame.module.im;

import static com.bytedance.ttgame.module.im.ImKit.assertRequested;
import static com.bytedance.ttgame.module.im.ImKit.await;
import static com.bytedance.ttgame.module.im.ImKit.call;
import static com.bytedance.ttgame.module.im.ImKit.callback;
import static com.bytedance.ttgame.module.im.ImKit.event;
import static com.bytedance.ttgame.module.im.ImKit.loginAs;
import static com.bytedance.ttgame.module.im.ImKit.mark;
import static com.bytedance.ttgame.module.im.ImKit.service;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.im.core.proto.ConversationRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessagesRequestBody;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.Response;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.im.api.model.IMAttachment;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.rn.RNService;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The IM jobs of login, connection, conversations and messages, from the start through ImModule
 * on the Unity tunnel (and IIMService where the game hands in a Java object), against the IM server of
 * the server stand-in.
 */
@RunWith(ServerRunner.class)
public class ImServiceTest {

    /**
     * Runs ImKit.openGame before each test, so every test starts from the state it sets up rather
     * than from whatever the previous test left.
     */
    @Before
    public void openGame() throws Exception {
        ImKit.openGame();
    }

    /**
     * Creates a conversation with the given type and other participants, and returns its id from
     * the create callback; with no ids given, the participants array is simply empty.
     */
    private static String createConversation(int type, long... others) throws Exception {
        JSONArray ids = new JSONArray();
        for (long id : others) {
            ids.put(id);
        }
        // The mark is taken before the call so that callback(mark, ...) only matches answers
        // produced after this point, not older ones with the same name; every test below follows
        // this order.
        int mark = mark();
        // idempotentID is built from System.nanoTime, so each creation carries a distinct id and
        // two creations in one run are never sent with the same one.
        call("createConversationWithOtherParticipants", "otherParticipants", ids, "type", type, "inbox", 0,
                "idempotentID", "c" + System.nanoTime());
        JSONObject created = callback(mark, "createConversationWithOtherParticipants");
        // The whole callback JSON is the assertion message, so a failure shows the server's
        // answer; optInt defaults to -1, so a missing code counts as a failure rather than
        // success.
        assertEquals(created.toString(), 0, created.optInt("code", -1));
        return created.optString("conversationIdentifier");
    }

    private static JSONObject conversation(String cid) throws Exception {
        // Parses the conversation JSON returned by getConversationWithID; once a conversation is
        // gone the call's string form is "null", which new JSONObject rejects, so a deleted
        // conversation is checked with a direct call instead.
        return new JSONObject(String.valueOf(call("getConversationWithID", "conversationId", cid)));
    }

    private static String sendText(String cid, int type, String text) throws Exception {
        // The constructed message comes back as JSON text; it is parsed and handed unchanged to
        // sendMessageAsync as its message argument.
        JSONObject message = new JSONObject(String.valueOf(call("constructTextMessage", "text", text)));
        int mark = mark();
        call("sendMessageAsync", "inbox", 0, "conversationId", cid, "conversationType", type, "message", message);
        // The result of sendMessageAsync arrives as the onSendMessage event, not as a callback, so
        // it is awaited with event rather than callback.
        JSONObject sent = event(mark, "onSendMessage");
        assertEquals(sent.toString(), 0, sent.optInt("code", -1));
        return sent.optString("messageId");
    }

    /** The boot task (trigger 4: the game's first activity) started IM with the "im" block of config.json. */
    @Test
    public void bootTaskStartsImWithTheConfigsImBlock() throws Exception {
        // The config is read statically from IMService, as the boot task left it, without any call
        // through the tunnel.
        TTIMConfig config = IMService.getImConfig();
        assertEquals("https://im-sg.region-b.example/", config.httpHost);
        assertEquals("wss://im-ws-sg.region-b.example/ws/v2", config.wsHost);
        // Only inbox 0 is configured; the tests below pass inbox 0 throughout.
        assertArrayEquals(new int[]{0}, config.inboxes);
        assertEquals(10000, service().getAppId());
    }

    /** configIM: with shark on, a sent message carries the game's role and server in its ext, as the other user reads it. */
    @Test
    public void configImMarksSentMessagesWithTheGamesRoleAndServer() throws Exception {
        loginAs(1001);
        String cid = createConversation(1, 5005);
        // serverID is passed as a long and isNeedShark as true; the ext checked below shows these
        // values as the other user receives them.
        call("configIM", "config", ImKit.json("roleID", "role-1001", "serverID", 7L, "isNeedShark", true));
        try {
            sendText(cid, 1, "with shark");
        } finally {
            // Resets the config in finally even if the send fails, so messages sent by later tests
            // carry no role or server ext.
            service().setConfig(null, null, false, 20, 20);
        }
        // Reads the conversation as user 5005 straight from the IM server, so the check sees what
        // the server stored and not what this client cached.
        Response other = ImKit.sendAs(5005, IMCMD.GET_MESSAGES_BY_CONVERSATION, new RequestBody.Builder().messages_body(
                new MessagesRequestBody.Builder().conversation_id(cid).cursor(0L).limit(10L).direction(0).build()).build());
        // get(0) relies on this conversation having been created just above, with the one text
        // sent here as its only message.
        MessageBody sent = other.body.messages_body.messages.get(0);
        assertEquals("role-1001", sent.ext.get("a:im_shark_sender_role_id"));
        // The server id given as the long 7 appears in ext as the string "7".
        assertEquals("7", sent.ext.get("a:im_shark_server_id"));
        assertEquals("203", sent.ext.get("a:im_shark_msg_type"));
    }

    /** loginIMV2: the token comes from the SDK server's get_token for the signed-in account, then the long connection opens. */
    @Test
    public void loginWithUidTakesTheTokenFromTheSdkServer() throws Exception {
        // Logs out first, so that loginIMV2 starts from a logged-out state.
        call("logoutIM");
        // Stores the account token that the token request uses; commit writes synchronously, so
        // the value is stored before loginIMV2 runs.
        ModuleManager.INSTANCE.getAppContext().getSharedPreferences("gsdk_game_sdk_config", Context.MODE_PRIVATE)
                .edit().putString("access_token", "account-token-1002").commit();
        // Records the current length of the request log, so only requests made from here on are
        // searched.
        int from = GameServer.requests().size();
        int mark = mark();
        call("loginIMV2", "userID", 1002L);
        assertEquals(0, event(mark, "onloginIM").optInt("code", -1));
        // Matches on the end of the log entry, so it needs the get_token request and its 200
        // status, whatever precedes them in the entry.
        assertTrue(GameServer.requests().subList(from, GameServer.requests().size()).stream()
                .anyMatch(r -> r.endsWith("gsdk/misc/im/get_token -> 200")));
        // The long connection opens after onloginIM is reported, so it is polled with await rather
        // than asserted at once.
        await("long connection", () -> Boolean.TRUE.equals(call("isWSConnected")));
        assertEquals("1002", call("getCurrentUserId"));
    }

    /** loginIM with a token of the server: the first sync of each inbox is told (SdkListener); logoutIM ends the session. */
    @Test
    public void loginWithTokenAndLogout() throws Exception {
        call("logoutIM");
        int mark = mark();
        // ImKit.token gives a token the IM server accepts for user 1004, unlike the made-up token
        // used in the next test.
        call("loginIM", "userID", 1004L, "token", ImKit.token(1004));
        assertEquals(0, event(mark, "onloginIM").optInt("code", -1));
        // The first sync of inbox 0, the only configured inbox, is reported before the overall
        // onInitMessageEnd.
        assertEquals(0, event(mark, "onInboxInitMessageEnd").optInt("inbox", -1));
        event(mark, "onInitMessageEnd");
        assertEquals("1004", call("getCurrentUserId"));

        call("logoutIM");
        // After logout the current user id reads as "0" and the connection is closed at once,
        // without waiting.
        assertEquals("0", call("getCurrentUserId"));
        assertEquals(false, call("isWSConnected"));
    }

    /** A token the server refuses reaches the TokenListener (onIMTokenExpired); refreshIMToken carries on with a new one. */
    @Test
    public void aRefusedTokenIsToldAndARefreshedOneTakesOver() throws Exception {
        call("logoutIM");
        int mark = mark();
        // A token never handed out by the server is used here to bring on its refusal.
        call("loginIM", "userID", 1003L, "token", "a-token-nobody-handed-out");
        // Login itself still reports code 0; the refusal only arrives afterwards, as the
        // onIMTokenExpired event.
        assertEquals(0, event(mark, "onloginIM").optInt("code", -1));
        event(mark, "onIMTokenExpired");

        int from = GameServer.requests().size();
        // After the new token is handed in, the session carries on without another loginIM: the
        // connection reopens and a message pull succeeds.
        call("refreshIMToken", "token", ImKit.token(1003));
        await("long connection", () -> Boolean.TRUE.equals(call("isWSConnected")));
        assertRequested(from, "IM GET_MESSAGES_BY_USER status 0");
    }

    /**
     * Requests go over the long connection; while the server refuses it, HTTP polling to the configured IM
     * host takes over, and the connection comes back when the server takes it again. disconnectWS and
     * connectWS close and open it.
     */
    @Test
    public void theLongConnectionCarriesRequestsAndPollingTakesOverWhileItIsDown() throws Exception {
        loginAs(1001);
        int from = GameServer.requests().size();
        call("pullNewMessage", "inbox", 0);
        // The suffix "over ws" checks that the pull went over the long connection, before that
        // connection is closed below.
        assertRequested(from, "IM GET_MESSAGES_BY_USER status 0 over ws");

        // A 0.3 second pull interval makes polling requests show up quickly once the long
        // connection is refused.
        call("setAutoPullMessageIntervalSeconds", "seconds", 0.3);
        // Closing the long connection on the server side is undone in finally, so later tests get
        // a working connection even if these assertions fail.
        GameServer.setImLongConnectionOpen(false);
        try {
            from = GameServer.requests().size();
            assertRequested(from, "IM GET_MESSAGES_BY_USER status 0 over http");
            int since = from;
            // Checks that the poll was an HTTP POST to the IM host from the config, recorded with
            // status 200.
            assertTrue(GameServer.requests().subList(since, GameServer.requests().size()).stream()
                    .anyMatch(r -> r.equals("POST im-sg.region-b.example/v1/im/200 -> 200")));
        } finally {
            GameServer.setImLongConnectionOpen(true);
        }
        // The client reconnects only after the server accepts the connection again, so this waits
        // for it.
        await("reconnect", () -> Boolean.TRUE.equals(call("isWSConnected")));
        // Puts the pull interval back to 10 seconds, so fast polling does not fill the request
        // logs of later tests.
        call("setAutoPullMessageIntervalSeconds", "seconds", 10.0);

        // disconnectWS takes effect at once and is asserted directly, while connectWS opens
        // asynchronously and is awaited.
        call("disconnectWS");
        assertEquals(false, call("isWSConnected"));
        call("connectWS");
        await("connectWS", () -> Boolean.TRUE.equals(call("isWSConnected")));
    }

    /** A conversation made here is listed by the data source, its observer hears of it, and it reads back by id and position. */
    @Test
    public void conversationsAreCreatedListedAndReadBack() throws Exception {
        loginAs(1001);
        // The data source id returned here is the handle for numberOfConversations and
        // conversationAtIndex below.
        String source = String.valueOf(call("initConversationDataSourceWithInboxes", "inboxes", new JSONArray().put(0)));
        // The mark comes before creation so the data source update caused by it is captured.
        int mark = mark();
        String cid = createConversation(2, 2002, 3003);
        // Waits for the update whose id list holds this id in quotes, so an id that only contains
        // this one as a substring does not match.
        event(mark, "onConversationDataSourceDidUpdate",
                d -> d.optJSONArray("afterUpdateConversationIds").toString().contains("\"" + cid + "\""));

        int count = (Integer) call("numberOfConversations", "conversationDataSourceID", source);
        boolean listed = false;
        // Scans every position because the test checks that the conversation is listed, not where.
        for (int i = 0; i < count; i++) {
            listed |= cid.equals(new JSONObject(String.valueOf(call("conversationAtIndex", "conversationDataSourceID", source,
                    "index", i))).optString("conversationID"));
        }
        assertTrue(listed);
        JSONObject conversation = conversation(cid);
        // Three participants: the creator 1001 plus 2002 and 3003.
        assertEquals(3, conversation.getInt("participantsCount"));
        assertEquals(1001L, conversation.getLong("ownerID"));

        call("setDraft", "conversationId", cid, "draft", "see you");
        assertEquals("see you", conversation(cid).optString("draftText"));
        mark = mark();
        call("markAllMessagesAsRead", "conversationId", cid);
        // Marking read is awaited before unreadCount is read back, so the count reflects the
        // finished call.
        assertEquals(0, callback(mark, "markAllMessagesAsRead").optInt("code", -1));
        assertEquals(0, conversation(cid).getInt("unreadCount"));

        mark = mark();
        call("deleteWithMode", "conversationId", cid, "mode", 1);
        assertEquals(0, callback(mark, "deleteWithMode").optInt("code", -1));
        // After deletion getConversationWithID gives null, whose string form is "null"; the
        // conversation helper would fail to parse it.
        assertEquals("null", String.valueOf(call("getConversationWithID", "conversationId", cid)));
    }

    /** Name, desc, icon, notice and core ext reach the server for everyone; mute and setting ext for this user only. */
    @Test
    public void conversationSettingsReachTheServer() throws Exception {
        loginAs(1001);
        String cid = createConversation(2, 2002);
        // One mark covers all the setters; only the setMute callback is awaited before the state
        // is read back.
        int mark = mark();
        call("setName", "conversationId", cid, "name", "raid", "ext", new JSONObject());
        call("setDesc", "conversationId", cid, "desc", "friday", "ext", new JSONObject());
        call("setIcon", "conversationId", cid, "icon", "icon.png", "ext", new JSONObject());
        call("setNotice", "conversationId", cid, "notice", "bring potions", "ext", new JSONObject());
        call("setConversationCoreExt", "conversationId", cid, "ext", ImKit.json("level", "60"));
        call("setConversationSettingExt", "conversationId", cid, "ext", ImKit.json("pin", "1"));
        call("setMute", "conversationId", cid, "shouldMute", true);
        call("setConversationLocalExt", "conversationId", cid, "localExt", ImKit.json("seen", "yes"));
        assertEquals(0, callback(mark, "setMute").optInt("code", -1));

        // Read as this user, so mute and the local ext show up alongside the shared fields.
        JSONObject mine = conversation(cid);
        assertEquals("raid", mine.getString("name"));
        assertTrue(mine.getBoolean("mute"));
        assertEquals("yes", mine.getJSONObject("localExt").getString("seen"));

        // Reads the conversation as 2002 from the server, which shows what other members see.
        Response other = ImKit.sendAs(2002, IMCMD.GET_CONVERSATION_INFO, new RequestBody.Builder()
                .conversation_body(new ConversationRequestBody.Builder().conversation_id(cid).build()).build());
        assertEquals("raid", other.body.conversation_body.conversation.name);
        assertEquals("friday", other.body.conversation_body.conversation.desc);
        assertEquals("icon.png", other.body.conversation_body.conversation.icon);
        assertEquals("bring potions", other.body.conversation_body.conversation.notice);
        assertEquals("60", other.body.conversation_body.conversation.core_ext.get("level"));
        // Mute set by 1001 is not set for 2002, and 1001's setting ext is empty for 2002.
        assertFalse(other.body.conversation_body.conversation.mute);
        assertTrue(other.body.conversation_body.conversation.setting_ext.isEmpty());
    }

    /** Members are added, given a role and an alias, listed and removed; the owner leaves and dissolves the group. */
    @Test
    public void membersRolesLeaveAndDissolve() throws Exception {
        loginAs(1001);
        String cid = createConversation(2, 2002);
        int mark = mark();
        call("addParticipants", "conversationId", cid, "participants", new JSONArray().put(4004), "bizExtension", new JSONObject());
        // The callback lists exactly the added ids, here only 4004.
        assertEquals("[4004]", callback(mark, "addParticipants").getJSONArray("addedParticipants").toString());
        event(mark, "onIMParticipantsUpdated", d -> d.optInt("reason") == 2);
        call("setRoleForParticipant", "conversationId", cid, "participant", 4004L, "role", 2);
        call("setAliasForParticipant", "conversationId", cid, "participant", 4004L, "alias", "healer");
        // Only the alias callback is awaited, after both the role and the alias calls have been
        // issued.
        callback(mark, "setAliasForParticipant");

        mark = mark();
        call("fetchConversationAllParticipants", "conversationId", cid);
        JSONArray members = callback(mark, "fetchConversationAllParticipants").getJSONArray("participants");
        JSONObject healer = null;
        // Picks 4004 out of the member list; if it were missing, healer would stay null and the
        // role check would throw.
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getLong("userID") == 4004L) {
                healer = members.getJSONObject(i);
            }
        }
        // Three members: owner 1001, 2002 and the added 4004.
        assertEquals(3, members.length());
        assertEquals(2, healer.getInt("role"));
        assertEquals("healer", healer.getString("alias"));

        mark = mark();
        call("removeParticipants", "conversationId", cid, "participants", new JSONArray().put(4004), "bizExtension", new JSONObject());
        assertEquals("[4004]", callback(mark, "removeParticipants").getJSONArray("removedParticipants").toString());
        // Two remain after 4004 is removed: 1001 and 2002.
        assertEquals(2, conversation(cid).getInt("participantsCount"));

        // The same mark serves both leave and dismiss; their callbacks are told apart by name.
        mark = mark();
        call("leaveConversation", "conversationId", cid);
        assertEquals(0, callback(mark, "leaveConversation").optInt("code", -1));
        // The conversation can still be read after leaving, with the membership flag cleared.
        assertFalse(conversation(cid).getBoolean("isCurrentUserAParticipant"));
        call("dismissConversation", "conversationId", cid);
        assertEquals(0, callback(mark, "dismissConversation").optInt("code", -1));
        assertTrue(conversation(cid).getBoolean("isDissolved"));
    }

    /** addParticipants without a bizExtension adds the member all the same. */
    @Test
    public void participantsAreAddedWithoutABizExtension() throws Exception {
        loginAs(1001);
        String cid = createConversation(2, 2002);
        int mark = mark();
        // The bizExtension key is left out entirely, unlike in the test above.
        call("addParticipants", "conversationId", cid, "participants", new JSONArray().put(4005));
        JSONObject added = callback(mark, "addParticipants");
        assertEquals(added.toString(), 0, added.optInt("code", -1));
        assertEquals("[4005]", added.getJSONArray("addedParticipants").toString());
    }

    /**
     * In the chat room, a text sent here and one the other user sends (pushed by the server) are listed
     * with their observers told; older and newer pages load; the messages are cleared; leaving the room stops
     * the list.
     */
    @Test
    public void chatRoomSendsAndReceivesText() throws Exception {
        loginAs(1001);
        String cid = createConversation(1, 5001);
        int mark = mark();
        // Entering the conversation starts its message list; the list updates below refer to this
        // conversation.
        call("userWillEnterCurrentConversation", "conversationId", cid, "mode", 0, "offset", 0);
        // Waits for the update with reason 5 for this conversation id, so updates for other
        // conversations are ignored.
        event(mark, "onIMMessageListUpdated", d -> d.optInt("reason") == 5 && cid.equals(d.optString("conversationId")));

        mark = mark();
        String mine = sendText(cid, 1, "hello 5001");
        // Waits for an update with reason 2 whose inserted ids include the message just sent.
        event(mark, "onIMMessageListUpdated", d -> d.optInt("reason") == 2 && d.optJSONArray("insertMessageIds").toString().contains(mine));

        mark = mark();
        // User 5001 sends a text straight to the server; the client must learn of it through a
        // push, and the client message id is made unique with nanoTime.
        ImKit.sendAs(5001, IMCMD.SEND_MESSAGE, new RequestBody.Builder().send_message_body(new MessageBody.Builder()
                .conversation_id(cid).conversation_type(1).message_type(10001).content("{\"text\":\"hello 1001\"}")
                .client_message_id("from-5001-" + System.nanoTime()).build()).build());
        JSONObject pushed = event(mark, "onIMMessageListUpdated", d -> d.optInt("reason") == 2);
        // The pushed update's first inserted id is taken as the other user's message.
        String theirs = pushed.getJSONArray("insertMessageIds").getString(0);

        assertEquals(2, call("numberOfMessages", "conversationId", cid));
        assertEquals("hello 1001", call("getTextContent", "conversationId", cid, "messageId", theirs));
        assertEquals("hello 5001", call("getTextContent", "conversationId", cid, "messageId", mine));
        JSONObject first = new JSONObject(String.valueOf(call("messageAtIndex", "conversationId", cid, "index", 0)));
        // Index 0 holds the message that arrived last, the other user's, not the one sent first
        // from here.
        assertEquals(theirs, first.getString("messageID"));

        mark = mark();
        // Both loads are issued before either is awaited; their callbacks are matched by name
        // after the same mark.
        call("loadOlderMessages", "conversationId", cid);
        call("loadNewerMessages", "conversationId", cid);
        assertEquals(0, callback(mark, "loadOlderMessages").optInt("code", -1));
        assertEquals(0, callback(mark, "loadNewerMessages").optInt("code", -1));
        // deleteAllMessages reuses the earlier mark, which is safe because its callback is found
        // by name.
        call("deleteAllMessages", "conversationId", cid);
        assertEquals(0, callback(mark, "deleteAllMessages").optInt("code", -1));
        assertEquals(0, call("numberOfMessages", "conversationId", cid));
        // Leaves the conversation last, so the message list stops only after all the checks above.
        call("userWillExitCurrentConversation", "conversationId", cid);
    }

    /**
     * An image is uploaded to the IM host first; the message then names the uploaded file, which the server serves
     * (ImModule gives the local file as the origin while it is there).
     */
    @Test
    public void imageMessageIsUploadedThenSent() throws Exception {
        loginAs(1001);
        String cid = createConversation(1, 5002);
        call("userWillEnterCurrentConversation", "conversationId", cid, "mode", 0, "offset", 0);
        // The image is written to the app's cache dir so the module can read it from a local path.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // These bytes are written to the file and later compared byte for byte with what the
        // server serves.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0};
        Files.write(image.toPath(), png);
        JSONObject message = new JSONObject(String.valueOf(call("constructImageMessage", "imagePath", image.getPath(),
                "imageWidth", 2, "imageHeight", 2, "mime", "image/png", "format", "png", "thumbWidth", 2, "thumbHeight", 2,
                "previewWidth", 2, "previewHeight", 2)));
        int from = GameServer.requests().size();
        int mark = mark();
        call("sendMessageAsync", "inbox", 0, "conversationId", cid, "conversationType", 1, "message", message);
        JSONObject sent = event(mark, "onSendMessage");
        assertEquals(sent.toString(), 0, sent.optInt("code", -1));
        // The exact upload entry, with status 200, must be in the log, which shows the image went
        // up before the message was sent.
        assertTrue(GameServer.requests().subList(from, GameServer.requests().size()).contains(
                "POST im-sg.region-b.example/v1/im/upload -> 200"));

        JSONObject got = new JSONObject(String.valueOf(call("getImage", "conversationId", cid, "messageId", sent.getString("messageId"))));
        // The origin is still the local path because the file exists, while the preview points at
        // the uploaded copy.
        assertEquals(image.getPath(), got.getString("originImageURL"));
        String url = got.getString("previewImageURL");
        assertTrue(url, url.startsWith(GameServer.baseUrl() + "v1/im/file/"));
        assertEquals("png", got.getString("imageFormat"));
        // Fetches the preview URL with a new OkHttpClient; try-with-resources closes the response
        // after the bytes are read.
        try (okhttp3.Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(png, served.body().bytes());
        }
    }

    /** Only the attachments not yet uploaded are uploaded; the message is sent after them even when its last one was uploaded before. */
    @Test
    public void aMessageWhoseLastAttachmentWasUploadedIsSentAfterTheOthers() throws Exception {
        loginAs(1001);
        String cid = createConversation(1, 5006);
        call("userWillEnterCurrentConversation", "conversationId", cid, "mode", 0, "offset", 0);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "first.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        MsgSendData.ImgSendData img = new MsgSendData.ImgSendData();
        img.path = image.getPath();
        img.type = "png";
        img.mimeType = "image/png";
        // Builds send data with one attachment from the local image, which has not been uploaded
        // yet.
        MsgSendData data = MsgSendData.constructSendImgMsgData(img);
        // A second attachment is given a remote URL and status 3, the state this test treats as
        // already uploaded.
        IMAttachment uploaded = new IMAttachment();
        uploaded.remoteUrl = GameServer.baseUrl() + "v1/im/file/im/elsewhere.png";
        uploaded.status = 3;
        uploaded.type = "png";
        uploaded.mimeType = "image/png";
        // The uploaded attachment is placed last, which is the order this test covers.
        data.imAttachments = Arrays.asList(data.imAttachments.get(0), uploaded);
        int from = GameServer.requests().size();
        // A one-element array lets the callback lambda store the result, since the lambda cannot
        // assign a local variable.
        MsgOpResult[] result = new MsgOpResult[1];
        // Calls the Java sendMessage directly instead of going through the Unity tunnel.
        service().sendMessage(cid, data, (r, message) -> result[0] = r);
        await("sendMessage", () -> result[0] != null);
        // extraInfo is the assertion message, so a failed send shows its detail.
        assertEquals(result[0].extraInfo, 0, result[0].resultCode);
        // Exactly one upload, for the local file; the attachment with a remote URL is not uploaded
        // again.
        assertEquals(1, GameServer.requests().subList(from, GameServer.requests().size()).stream()
                .filter(r -> r.equals("POST im-sg.region-b.example/v1/im/upload -> 200")).count());
    }

    /** A voice message's file goes through the game's voice uploader; the message carries the voice id it gave. */
    @Test
    public void voiceMessageGoesThroughTheGamesUploader() throws Exception {
        loginAs(1001);
        String cid = createConversation(1, 5003);
        call("userWillEnterCurrentConversation", "conversationId", cid, "mode", 0, "offset", 0);
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hello.aac");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        // The stub uploader reports success at once with "voice-" plus the file name, so the id
        // expected below is "voice-hello.aac".
        service().setVoiceUploader((path, listener) -> listener.onUploadSuccess("voice-" + new File(path).getName()));
        try {
            JSONObject message = new JSONObject(String.valueOf(call("constructVoiceMessageWithLocalPath",
                    "localPath", voice.getPath(), "duration", 3L)));
            int mark = mark();
            call("sendMessageAsync", "inbox", 0, "conversationId", cid, "conversationType", 1, "message", message);
            JSONObject sent = event(mark, "onSendMessage");
            assertEquals(sent.toString(), 0, sent.optInt("code", -1));
            String id = sent.getString("messageId");
            assertEquals("voice-hello.aac", call("getVoiceId", "conversationId", cid, "messageId", id));
            // The duration is compared through Number, so it passes whichever boxed integer type
            // the call returns.
            assertEquals(3L, ((Number) call("getVoiceDuration", "conversationId", cid, "messageId", id)).longValue());
        } finally {
            // The uploader is cleared in finally, so later voice sends do not reach this stub.
            service().setVoiceUploader(null);
        }
    }

    /**
     * A message to a group the user is not in fails and is resent once the user has joined it; a sent message is
     * recalled and deleted; skipRealSend adds a message here only.
     */
    @Test
    public void resendRecallDeleteAndAdd() throws Exception {
        loginAs(1001);
        // User 2002 creates a group holding only itself, so user 1001 is not a member when it
        // sends.
        Response group = ImKit.sendAs(2002, IMCMD.CREATE_CONVERSATION, new RequestBody.Builder().conversation_body(
                new ConversationRequestBody.Builder().conversation_type(2).participants(Collections.singletonList(2002L)).build()).build());
        String cid = group.body.conversation_body.conversation.conversation_id;
        int mark = mark();
        // Fetching the conversation first lets the client know of the group before entering it and
        // sending.
        call("getConversationAsync", "inbox", 0, "conversationId", cid, "conversationType", 2);
        callback(mark, "getConversationAsync");
        call("userWillEnterCurrentConversation", "conversationId", cid, "mode", 0, "offset", 0);

        JSONObject message = new JSONObject(String.valueOf(call("constructTextMessage", "text", "let me in")));
        mark = mark();
        call("sendMessageAsync", "inbox", 0, "conversationId", cid, "conversationType", 2, "message", message);
        JSONObject failed = event(mark, "onSendMessage");
        // optInt defaults to 0 here, so a missing code fails the not-equals check instead of
        // passing.
        assertNotEquals(0, failed.optInt("code", 0));
        String id = failed.getString("messageId");
        // The failed message is kept locally with status 3; that message is later resent under the
        // same id.
        assertEquals(3, new JSONObject(String.valueOf(call("getMessageWithID", "conversationId", cid, "messageId", id))).getInt("status"));

        mark = mark();
        call("joinGroup", "inbox", 0, "conversationId", cid, "bizExtension", new JSONObject());
        assertEquals(0, callback(mark, "joinGroup").optInt("code", -1));
        mark = mark();
        // Resends the same message id after joining, which now succeeds.
        call("resendMessage", "conversationId", cid, "messageId", id);
        assertEquals(0, callback(mark, "resendMessage").optInt("code", -1));

        mark = mark();
        call("recallMessage", "conversationId", cid, "messageId", id);
        assertEquals(0, callback(mark, "recallMessage").optInt("code", -1));
        assertTrue(new JSONObject(String.valueOf(call("getMessageWithID", "conversationId", cid, "messageId", id))).getBoolean("recalled"));

        mark = mark();
        call("deleteMessageID", "conversationId", cid, "messageId", id);
        assertEquals(0, callback(mark, "deleteMessageID").optInt("code", -1));
        // After the recall and delete, the conversation holds no messages.
        assertEquals(0, call("numberOfMessages", "conversationId", cid));

        int from = GameServer.requests().size();
        // Builds a message that is marked as sent without being sent; sendMessage then returns its
        // id directly.
        JSONObject local = new JSONObject(String.valueOf(call("skipRealSendAndMarkAsSent", "sendMessage",
                ImKit.json("messageType", 10001, "content", "{\"text\":\"note to self\"}"))));
        String added = String.valueOf(call("sendMessage", "conversationId", cid, "message", local));
        assertEquals("note to self", call("getTextContent", "conversationId", cid, "messageId", added));
        assertEquals(1, call("numberOfMessages", "conversationId", cid));
        // No SEND_MESSAGE request reaches the IM server after from, so the message exists only on
        // this client.
        assertFalse(ImKit.imRequests(from).stream().anyMatch(r -> r.startsWith("IM SEND_MESSAGE")));
    }

    /**
     * The React Native bridge IMBridge, registered by IMService.onInit, answers through RNService; marking read
     * up to a message (which hands IIMService no listener) goes through.
     */
    @Test
    public void reactNativeBridgeAnswers() throws Exception {
        loginAs(1001);
        String cid = createConversation(1, 5004);
        call("userWillEnterCurrentConversation", "conversationId", cid, "mode", 0, "offset", 0);
        String id = sendText(cid, 1, "read me");
        // The cast to RNService gives access to callRNAPI, which the interface type does not
        // expose here.
        RNService rn = (RNService) ModuleManager.INSTANCE.getService(IRNService.class);
        // Each callback writes its slot on success and on failure, so the await ends either way
        // and the assertions then check what came back.
        HashMap<?, ?>[] answers = new HashMap[3];
        // callRNAPI must return true for the first call; the answers arrive later through the
        // callbacks.
        assertTrue(rn.callRNAPI("IMBridge", "getCurrentUserId", new HashMap<>(), new IResultCallback() {
            @Override
            public void onSuccess(HashMap result) {
                answers[0] = result;
            }

            @Override
            public void onFailed(HashMap result) {
                answers[0] = result;
            }
        }));
        rn.callRNAPI("IMBridge", "isWSConnected", new HashMap<>(), new IResultCallback() {
            @Override
            public void onSuccess(HashMap result) {
                answers[1] = result;
            }

            @Override
            public void onFailed(HashMap result) {
                answers[1] = result;
            }
        });
        HashMap<String, Object> read = new HashMap<>();
        read.put("conversationId", cid);
        read.put("messageId", id);
        int from = GameServer.requests().size();
        // This call hands IIMService no listener, and the test checks that the read request still
        // reaches the server.
        rn.callRNAPI("IMBridge", "markAllMessagesAsReadBeforeMessage", read, new IResultCallback() {
            @Override
            public void onSuccess(HashMap result) {
                answers[2] = result;
            }

            @Override
            public void onFailed(HashMap result) {
                answers[2] = result;
            }
        });
        // Waits for all three answers before any are checked, since they may arrive in any order.
        await("IMBridge", () -> answers[0] != null && answers[1] != null && answers[2] != null);
        assertEquals("1001", answers[0].get("userId"));
        assertEquals(true, answers[1].get("isConnected"));
        // The server log must show a successful MARK_CONVERSATION_READ after from.
        assertRequested(from, "IM MARK_CONVERSATION_READ status 0");
    }
}
