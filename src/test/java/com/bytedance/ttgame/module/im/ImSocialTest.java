/*
 * Tests of the IM social calls of ImModule, which drive each call by name through ImKit and read
 * back the answers it reports to the game. Other users' actions, such as broadcast messages,
 * friend applications and replies, are injected with ImKit.sendAs, so the test user only sees them
 * through events. Each step takes a fresh mark before it acts, so the callback or event looked up
 * next can only match answers that came after that point and not an earlier answer of the same
 * name. Where a poll must run or must be shown not to deliver, the tests call ImKit.pump a fixed
 * number of times.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.ReplyFriendApplyRequestBody;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendFriendApplyRequestBody;
import com.bytedance.im.core.proto.UsersRequestBody;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.bridge.picker.ImagePicker;
import com.bytedance.ttgame.module.im.bridge.picker.ImagePickerActivity;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Broadcast channels, users and block lists, friends, the remaining settings and the image
 * picker, from the start through ImModule on the Unity tunnel (IIMService where the game hands in a Java
 * object), against the IM server of the server stand-in.
 */
@RunWith(ServerRunner.class)
public class ImSocialTest {

    /**
     * Runs before every test, so each test's own loginAs starts from a game opened by
     * ImKit.openGame.
     */
    @Before
    public void openGame() {
        ImKit.openGame();
    }

    /**
     * The short id is parsed from cid, so cid must be a decimal string or Long.parseLong throws
     * NumberFormatException. The text is put into the JSON content without escaping, so callers
     * pass plain words. Appending System.nanoTime to the client message id keeps two sends of the
     * same text distinct.
     */
    private static MessageBody text(String cid, int type, String text) {
        return new MessageBody.Builder().conversation_id(cid).conversation_short_id(Long.parseLong(cid)).conversation_type(type)
                .message_type(10001).content("{\"text\":\"" + text + "\"}").client_message_id(text + System.nanoTime()).build();
    }

    /**
     * A broadcast channel: a listener receives what another user sends, a message is sent here, old messages
     * load; the room is entered, paused (nothing arrives), resumed and left.
     */
    @Test
    public void broadcastChannelSendsReceivesAndLoads() throws Exception {
        // User 1001 is the one this client acts as; 2002 and the other ids only appear as senders
        // through ImKit.sendAs.
        loginAs(1001);
        // Each run gets a new room id from the clock, for example a nanoTime ending in 12345 gives
        // "912345"; its base differs from the other broadcast test's so the two tests don't share
        // a room.
        String cid = String.valueOf(900_000 + System.nanoTime() % 100_000);
        // The throttle delay is set before the listener is registered, so it is already in force
        // when the listener starts receiving.
        call("setBroadCastThrottleDelay", "delay", 200L);
        int mark = mark();
        // The mark is taken before registering, so the event for "world one" below is looked for
        // only among answers that came after it.
        call("registerBroadCastListener", "conversationId", cid);
        ImKit.sendAs(2002, IMCMD.BROADCAST_SEND_MESSAGE, new RequestBody.Builder().send_message_body(text(cid, 4, "world one")).build());
        event(mark, "onReceiveBroadCastMessage", d -> d.toString().contains("world one"));
        call("unregisterBroadCastListener", "conversationId", cid);
        for (int i = 0; i < 10; i++) {
            ImKit.pump(); // a poll under way ends before the next message, which the loads below must find
        }

        // constructTextMessage's return value is turned into a string and parsed, so the message
        // can be passed back as a JSON object.
        JSONObject message = new JSONObject(String.valueOf(call("constructTextMessage", "text", "world two")));
        mark = mark();
        call("broadCastSendMessage", "message", message, "inbox", 0, "conversationId", cid);
        assertEquals(0, callback(mark, "broadCastSendMessage").optInt("code", -1));
        // Cursor 0 with limit 10 is expected to return both messages of the room: "world one" from
        // user 2002 and "world two" sent just before.
        call("loadOldBroadCastMessage", "conversationId", cid, "inbox", 0, "cursor", 0L, "limit", 10L);
        JSONArray old = callback(mark, "loadOldBroadCastMessage").getJSONArray("messagesArray");
        assertEquals(2, old.length());
        // Cursor 1 starts past the first message, so the page must still hold the second one,
        // "world two".
        call("loadNewBroadCastMessage", "conversationId", cid, "inbox", 0, "cursor", 1L, "limit", 10L);
        assertTrue(callback(mark, "loadNewBroadCastMessage").getJSONArray("messagesArray").toString().contains("world two"));

        mark = mark();
        // After entering the room, messages from 2002 reach the listener again even though it was
        // unregistered above.
        call("enterBroadCastConversation", "conversationId", cid, "inbox", 0);
        ImKit.sendAs(2002, IMCMD.BROADCAST_SEND_MESSAGE, new RequestBody.Builder().send_message_body(text(cid, 4, "world three")).build());
        event(mark, "onReceiveBroadCastMessage", d -> d.toString().contains("world three"));
        call("pauseBroadCastConversation", "conversationId", cid);
        for (int i = 0; i < 10; i++) {
            ImKit.pump(); // a poll already under way when the room paused ends before the next message is sent
        }
        // "world four" is sent while the room is paused; the mark is only taken afterwards, so a
        // delivery during the pumps below would show up in ImKit.sent.
        ImKit.sendAs(2002, IMCMD.BROADCAST_SEND_MESSAGE, new RequestBody.Builder().send_message_body(text(cid, 4, "world four")).build());
        mark = mark();
        // Forty pumps give any poll the chance to deliver; the paused room must deliver nothing in
        // that time.
        for (int i = 0; i < 40; i++) {
            ImKit.pump();
        }
        assertFalse(ImKit.sent(mark, "onReceiveBroadCastMessage"));
        // With fromLast false the message sent during the pause must still arrive, and the same
        // mark lets the event lookup find it after resuming.
        call("resumeBroadCastConversation", "conversationId", cid, "fromLast", false);
        event(mark, "onReceiveBroadCastMessage", d -> d.toString().contains("world four"));
        call("exitBroadCastConversation", "conversationId", cid);
    }

    /** The inner cursor makes the receiver skip what came before it; user counts go in batches of 50 and come back merged. */
    @Test
    public void broadcastCursorAndUserCounts() throws Exception {
        loginAs(1001);
        String cid = String.valueOf(800_000 + System.nanoTime() % 100_000);
        // Both early messages are in the room before anyone listens, so only the inner cursor
        // decides whether they are delivered.
        for (String text : new String[]{"early one", "early two"}) {
            ImKit.sendAs(2002, IMCMD.BROADCAST_SEND_MESSAGE, new RequestBody.Builder().send_message_body(text(cid, 4, text)).build());
        }
        // With the inner cursor at 2 the receiver starts after the two early messages; the page
        // that carries "late" must not include either of them.
        service().setBroadcastInnerCursor(cid, 2L);
        call("setBroadCastThrottleDelay", "delay", 200L);
        int mark = mark();
        call("registerBroadCastListener", "conversationId", cid);
        // A third sender, 3003, adds a message after the listener is registered, so only this
        // message should reach it.
        ImKit.sendAs(3003, IMCMD.BROADCAST_SEND_MESSAGE, new RequestBody.Builder().send_message_body(text(cid, 4, "late")).build());
        JSONObject page = event(mark, "onReceiveBroadCastMessage", d -> d.toString().contains("late"));
        assertFalse(page.toString().contains("early"));
        call("unregisterBroadCastListener", "conversationId", cid);

        // Fifty-four unrelated rooms plus this one give 55 entries; in batches of 50 that is one
        // request of 50 and one of 5, which the request count at the end checks.
        JSONArray rooms = new JSONArray();
        for (int i = 1; i <= 54; i++) {
            rooms.put(ImKit.json("conversationShortId", 700_000L + i, "conversationType", 4, "counter", 0));
        }
        rooms.put(ImKit.json("conversationShortId", Long.parseLong(cid), "conversationType", 4, "counter", 0));
        // Only requests logged after this index are counted, so earlier tests and steps don't add
        // to the two counter requests.
        int from = GameServer.requests().size();
        mark = mark();
        call("broadCastUserCounter", "conversationsArray", rooms, "inbox", 0);
        JSONArray counts = callback(mark, "broadCastUserCounter").getJSONArray("infosArray");
        assertEquals(55, counts.length());
        // A -1 start value makes the assertion fail visibly if this room is missing from the
        // merged answer.
        long users = -1;
        for (int i = 0; i < counts.length(); i++) {
            if (counts.getJSONObject(i).getLong("conversationShortId") == Long.parseLong(cid)) {
                users = counts.getJSONObject(i).getLong("counter");
            }
        }
        assertEquals(3, users);
        // Two successful counter requests show the 55 rooms were split into batches and not sent
        // in a single request.
        assertEquals(2, ImKit.imRequests(from).stream().filter(r -> r.startsWith("IM BROADCAST_USER_COUNTER status 0")).count());
    }

    /** A user's profile, and the block list in the inbox and in one conversation: modify, status, list. */
    @Test
    public void usersAndBlockLists() throws Exception {
        loginAs(1001);
        int mark = mark();
        // The nickname check expects the profile name to be "player" followed by the user id.
        call("fetchUserInfoInInbox", "inbox", 0, "userID", 6001L);
        assertEquals("player6001", callback(mark, "fetchUserInfoInInbox").getJSONObject("profile").getString("userNickName"));
        // A one-element array lets the anonymous listener store the result from its callback.
        IMDetailUserInfo[] info = new IMDetailUserInfo[1];
        service().getUserInfo(6002L, new IMRequestListener<IMDetailUserInfo>() {
            @Override
            public void onSuccess(IMDetailUserInfo result) {
                info[0] = result;
            }

            // A failure leaves info[0] null, so the await below never sees it set.
            @Override
            public void onFailure(IMErrorInfo error) {
            }
        });
        await("getUserInfo", () -> info[0] != null);
        assertEquals(6002L, info[0].uid);

        mark = mark();
        // An inbox-wide block of 6001: blockType false with an empty conversation id and short id
        // 0.
        call("modifyUsersBlockList", "inbox", 0, "arrUserID", new JSONArray().put(6001), "toBlockList", true, "blockType", false,
                "conversationId", "", "shortId", 0L, "conversationType", 1);
        assertEquals("[6001]", callback(mark, "modifyUsersBlockList").getJSONArray("modifiedUsers").toString());
        // A block of 6002 inside conversation 7123 only, with blockType true. Its answer is not
        // awaited; the conversation list query below shows its effect.
        call("modifyUsersBlockList", "inbox", 0, "arrUserID", new JSONArray().put(6002), "toBlockList", true, "blockType", true,
                "conversationId", "7123", "shortId", 7123L, "conversationType", 2);

        mark = mark();
        call("fetchUserBlockStatusInInbox", "inbox", 0, "userID", 6001L, "blockType", false, "conversationId", "", "shortId", 0L,
                "conversationType", 1);
        assertTrue(callback(mark, "fetchUserBlockStatusInInbox").getBoolean("isInBlockList"));
        mark = mark();
        // The inbox list must hold only 6001, which shows that the conversation-only block of 6002
        // did not go into it.
        call("fetchBlockListUsersInInbox", "inbox", 0, "cursor", 0L, "limit", 10, "blockType", false, "conversationId", "",
                "shortId", 0L, "conversationType", 1);
        JSONArray blocked = callback(mark, "fetchBlockListUsersInInbox").getJSONArray("blockListUsers");
        assertEquals(1, blocked.length());
        assertEquals(6001L, blocked.getJSONObject(0).getLong("userID"));
        mark = mark();
        // The same query with blockType true and conversation 7123 must return 6002.
        call("fetchBlockListUsersInInbox", "inbox", 0, "cursor", 0L, "limit", 10, "blockType", true, "conversationId", "7123",
                "shortId", 7123L, "conversationType", 2);
        assertEquals(6002L, callback(mark, "fetchBlockListUsersInInbox").getJSONArray("blockListUsers").getJSONObject(0).getLong("userID"));

        mark = mark();
        // toBlockList false removes 6001 again, and the callback is awaited before the status
        // query so the query sees the change.
        call("modifyUsersBlockList", "inbox", 0, "arrUserID", new JSONArray().put(6001), "toBlockList", false, "blockType", false,
                "conversationId", "", "shortId", 0L, "conversationType", 1);
        callback(mark, "modifyUsersBlockList");
        mark = mark();
        call("fetchUserBlockStatusInInbox", "inbox", 0, "userID", 6001L, "blockType", false, "conversationId", "", "shortId", 0L,
                "conversationType", 1);
        assertFalse(callback(mark, "fetchUserBlockStatusInInbox").getBoolean("isInBlockList"));
    }

    /**
     * Friends: an application from another user reaches the friend observer and the received list, and is
     * accepted; one sent from here is accepted by the other user (observer told); profiles are queried and
     * searched; a friend is deleted here, and another deletes this user (observer told).
     */
    @Test
    public void friendsApplyAcceptQueryAndDelete() throws Exception {
        loginAs(1001);
        int mark = mark();
        // User 7001 applies to be a friend of 1001; the ext map travels with the application.
        ImKit.sendAs(7001, IMCMD.SEND_FRIEND_APPLY, new RequestBody.Builder().send_friend_apply_body(
                new SendFriendApplyRequestBody.Builder().user_id(1001L).ext(Collections.singletonMap("note", "gg")).build()).build());
        assertEquals(7001L, event(mark, "onReceiveFriendApply").getLong("uid"));
        // The same mark still serves because the callback name differs from the event above.
        // Status -1 is passed as the list filter.
        call("getReceivedApplyList", "inbox", 0, "cursor", 0L, "limit", 10L, "getTotalCount", true, "status", -1);
        JSONObject received = callback(mark, "getReceivedApplyList");
        assertEquals(7001L, received.getJSONArray("applyList").getJSONObject(0).getLong("uid"));
        // Attitude 0 and an empty ext; the only thing checked here is that the answer code is 0.
        call("replyFriendApply", "inbox", 0, "uidList", new JSONArray().put(7001), "attitude", 0, "ext", new JSONObject());
        assertEquals(0, callback(mark, "replyFriendApply").optInt("code", -1));

        mark = mark();
        // This user applies to 7002, and the sent list with status 0 must show the application
        // before 7002 replies.
        call("sendFriendApply", "inbox", 0, "uid", 7002L, "ext", ImKit.json("note", "hi"));
        assertEquals(0, callback(mark, "sendFriendApply").optInt("code", -1));
        call("getSentApplyList", "inbox", 0, "cursor", 0L, "limit", 10L, "getTotalCount", true, "status", 0);
        assertEquals(7002L, callback(mark, "getSentApplyList").getJSONArray("applyList").getJSONObject(0).getLong("uid"));
        // 7002's reply is injected from the other side, and its acceptance must reach this user as
        // onAddFriend.
        ImKit.sendAs(7002, IMCMD.REPLY_FRIEND_APPLY, new RequestBody.Builder().reply_friend_apply_body(
                new ReplyFriendApplyRequestBody.Builder().user_id(Collections.singletonList(1001L)).attitude(0).build()).build());
        assertEquals(7002L, event(mark, "onAddFriend").getLong("uid"));

        mark = mark();
        call("getFriendList", "inbox", 0, "cursor", 0L, "limit", 10L, "getTotalCount", true);
        JSONObject friends = callback(mark, "getFriendList");
        // Two friends: 7001, accepted here, and 7002, who accepted this user's application.
        assertEquals(2, friends.getLong("totalCount"));
        call("queryUserInfo", "inbox", 0, "uid", 7002L, "fromSource", true);
        assertEquals("player7002", callback(mark, "queryUserInfo").getJSONObject("userInfo").getString("userNickName"));
        call("batchQueryUserInfo", "inbox", 0, "uidList", new JSONArray().put(7001).put(7002));
        assertEquals(2, callback(mark, "batchQueryUserInfo").getJSONArray("userInfoList").length());
        // The search key is the id as text, and the match is checked on the uid field of the
        // result list.
        call("searchUser", "inbox", 0, "key", "7002");
        assertTrue(callback(mark, "searchUser").getJSONArray("userInfoList").toString().contains("\"uid\":7002"));

        mark = mark();
        // Deleting 7001 from this side must answer exactly the deleted uid list.
        call("deleteFriends", "inbox", 0, "uidList", new JSONArray().put(7001));
        assertEquals("[7001]", callback(mark, "deleteFriends").getJSONArray("uidList").toString());
        // 7002 removes 1001 from the other side, and this must reach this user as onDeleteFriend.
        ImKit.sendAs(7002, IMCMD.DELETE_FRIEND, new RequestBody.Builder().users_body(
                new UsersRequestBody.Builder().user_ids(Collections.singletonList(1001L)).build()).build());
        assertEquals(7002L, event(mark, "onDeleteFriend").getLong("uid"));
        mark = mark();
        call("getFriendList", "inbox", 0, "cursor", 0L, "limit", 10L, "getTotalCount", true);
        // After both deletions the friend list is empty.
        assertEquals(0, callback(mark, "getFriendList").getLong("totalCount"));
    }

    /**
     * usePPE marks the HTTP requests for the PPE environment; setTokenHost sends the token request to that
     * host; with image adaptation off, an image named by a file: Uri is not made local and its upload fails.
     */
    @Test
    public void remainingSettings() throws Exception {
        loginAs(1001);
        // With the socket closed, the pull below goes over HTTP, as the expected request line
        // requires.
        call("disconnectWS");
        call("usePPE", "open", true);
        int from = GameServer.requests().size();
        call("pullNewMessage", "inbox", 0);
        assertRequested(from, "IM GET_MESSAGES_BY_USER status 0 over http (ppe)");
        // PPE is switched off again so the later requests of this test are not marked.
        call("usePPE", "open", false);

        // Logging out first makes loginIMV2 do a fresh login that has to request a token.
        call("logoutIM");
        // An account token is written into the game SDK config preferences before the second
        // login.
        ModuleManager.INSTANCE.getAppContext().getSharedPreferences("gsdk_game_sdk_config", Context.MODE_PRIVATE)
                .edit().putString("access_token", "account-token-1005").commit();
        // The finally block below resets the host so later tests don't keep this one, even if an
        // assertion fails.
        service().setTokenHost("https://token.game.example/");
        try {
            from = GameServer.requests().size();
            int mark = mark();
            call("loginIMV2", "userID", 1005L);
            assertEquals(0, event(mark, "onloginIM").optInt("code", -1));
            // The request log from the marked index must contain the token POST to the set host,
            // answered with 200.
            assertTrue(GameServer.requests().subList(from, GameServer.requests().size())
                    .contains("POST token.game.example/gsdk/misc/im/get_token -> 200"));
        } finally {
            service().setTokenHost("");
        }

        // The 1005 login replaced the earlier session, so the test logs in as 1001 again before
        // creating a conversation.
        loginAs(1001);
        String cid = createSingle(5101).optString("conversationIdentifier");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "adapt.png");
        // A few bytes are enough here: the test only needs a file that can be named by a file:
        // Uri.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        JSONObject message = new JSONObject(String.valueOf(call("constructImageMessage", "imagePath", Uri.fromFile(image).toString(),
                "imageWidth", 1, "imageHeight", 1, "mime", "image/png", "format", "png", "thumbWidth", 1, "thumbHeight", 1,
                "previewWidth", 1, "previewHeight", 1)));
        // Adaptation stays off only inside the try; the finally block turns it back on whatever
        // the assertion does.
        service().setDisableImageMessageAdapt(true);
        try {
            int mark = mark();
            call("sendMessageAsync", "inbox", 0, "conversationId", cid, "conversationType", 1, "message", message);
            // The default 0 means a missing code also fails, so only a real nonzero error code
            // passes.
            assertNotEquals(0, event(mark, "onSendMessage").optInt("code", 0));
        } finally {
            service().setDisableImageMessageAdapt(false);
        }
        int mark = mark();
        // The same message sent with adaptation on must succeed; a missing code reads as -1 and
        // fails.
        call("sendMessageAsync", "inbox", 0, "conversationId", cid, "conversationType", 1, "message", message);
        assertEquals(0, event(mark, "onSendMessage").optInt("code", -1));
    }

    /**
     * Creates a one-to-one conversation of type 1 with the given user and returns the creation
     * callback, which callers read for conversationIdentifier. The idempotent id depends only on
     * the other user.
     */
    private static JSONObject createSingle(long other) throws Exception {
        int mark = mark();
        call("createConversationWithOtherParticipants", "otherParticipants", new JSONArray().put(other), "type", 1, "inbox", 0,
                "idempotentID", "s" + other);
        return callback(mark, "createConversationWithOtherParticipants");
    }

    /** ImagePicker opens its activity, which asks the system picker for images; the picked file is copied and reported. */
    @Test
    public void imagePickerOpensAndReportsThePickedImage() throws Exception {
        // The picker is started from a set-up UnityPlayerActivity, the game's activity, whose
        // started intents the shadow records.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "holiday.png");
        Files.write(picked.toPath(), new byte[]{7, 7, 7});
        // A one-element array lets the result lambda hand the paths out to the test.
        List<?>[] paths = new List[1];
        ImagePicker.Companion.start(game, 1, result -> paths[0] = result);

        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), opened.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, opened).setup().get();
        // The picker activity asks for a result through a chooser; the actual request sits in the
        // chooser's EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        Intent request = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());

        // Feeding RESULT_OK with the file's Uri back plays the system picker's answer.
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await("picked paths", () -> paths[0] != null);
        assertEquals(1, paths[0].size());
        File copy = new File(String.valueOf(paths[0].get(0)));
        // Canonical paths are compared so the check doesn't depend on how the cache directory's
        // path is spelled.
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir().getCanonicalPath(), copy.getParentFile().getCanonicalPath());
        assertArrayEquals(new byte[]{7, 7, 7}, Files.readAllBytes(copy.toPath()));
        // After reporting the copy, the picker must be finishing.
        assertTrue(picker.isFinishing());
    }
}
