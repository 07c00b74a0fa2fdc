/*
 * Exercises IM error paths and rules through the Unity bridge as the game would, using ImKit's
 * mark-then-wait pattern. Before each test the game activity is opened. Most tests sign in as 1001
 * through loginAs and open a one-to-one conversation with single. Some act as another user through
 * ImKit.sendAs so that the server pushes messages or friend applications. Tests that change
 * service settings (message order, the setConfig sizes, the voice upload mode) restore them in
 * finally blocks so that later tests see the defaults.
 */
package com.bytedance.ttgame.module.im;

import static com.bytedance.ttgame.module.im.ImKit.call;
import static com.bytedance.ttgame.module.im.ImKit.callback;
import static com.bytedance.ttgame.module.im.ImKit.event;
import static com.bytedance.ttgame.module.im.ImKit.loginAs;
import static com.bytedance.ttgame.module.im.ImKit.mark;
import static com.bytedance.ttgame.module.im.ImKit.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendFriendApplyRequestBody;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.im.api.IMErrorCode;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * The rules and error paths under the IM jobs: login checks and token errors, refused sends and uploads,
 * unknown conversations and messages, message order, friend application statuses, and the bridge's
 * checks and listener bookkeeping.
 */
@RunWith(ServerRunner.class)
public class ImRulesTest {

    @Before
    public void openGame() {
        // Runs before each test so the activity is open and IM has started before any bridge call.
        ImKit.openGame();
    }

    /**
     * Creates a type-1 conversation with other and enters it, returning its id; the idempotentID
     * is built from other, so every call for the same user sends the same one.
     */
    private static String single(long other) throws Exception {
        int mark = mark();
        call("createConversationWithOtherParticipants", "otherParticipants", new JSONArray().put(other), "type", 1, "inbox", 0,
                "idempotentID", "r" + other);
        // The conversation id comes back in the create callback, not as the call's own answer.
        String cid = callback(mark, "createConversationWithOtherParticipants").getString("conversationIdentifier");
        call("userWillEnterCurrentConversation", "conversationId", cid, "mode", 0, "offset", 0);
        return cid;
    }

    /** uid 0 and a second login are refused; loginIMV2 without a signed-in account maps the token server's -1002. */
    @Test
    public void loginChecksAndTokenServerErrors() throws Exception {
        // Logs out first so the refusal below comes from the uid check and not from an active
        // login.
        call("logoutIM");
        int mark = mark();
        call("loginIM", "userID", 0L, "token", "t");
        assertEquals(-170003, event(mark, "onloginIM").getInt("code"));

        // Blanks the stored access_token in the SDK's preferences; loginIMV2 takes no token
        // argument, so it meets an account without a valid token.
        ModuleManager.INSTANCE.getAppContext().getSharedPreferences("gsdk_game_sdk_config", Context.MODE_PRIVATE)
                .edit().putString("access_token", "").commit();
        mark = mark();
        call("loginIMV2", "userID", 1010L);
        assertEquals(IMErrorCode.ACCESS_TOKEN_INVALID, event(mark, "onloginIM").getInt("code"));

        loginAs(1001);
        mark = mark();
        // A fresh, valid token for the uid already signed in still fails, so the refusal is about
        // the active login and not the token.
        call("loginIM", "userID", 1001L, "token", ImKit.token(1001));
        assertEquals(-170008, event(mark, "onloginIM").getInt("code"));
    }

    /**
     * Unknown conversations and messages: a conversation the server does not know comes back as none, a resend of
     * an unknown message with -170002, a recall of another user's message is refused and leaves it as it was;
     * an empty desc is refused as such.
     */
    @Test
    public void unknownTargetsAndRefusedChanges() throws Exception {
        loginAs(1001);
        int mark = mark();
        // Conversation type 2 with an id the server never created.
        call("getConversationAsync", "inbox", 0, "conversationId", "123456789", "conversationType", 2);
        assertTrue(callback(mark, "getConversationAsync").isNull("conversation"));

        String cid = single(8001);
        mark = mark();
        call("resendMessage", "conversationId", cid, "messageId", "no-such-message");
        assertEquals(-170002, callback(mark, "resendMessage").getInt("code"));

        mark = mark();
        // The other participant sends over HTTP so that the message is theirs and not the
        // signed-in user's; the nanoTime suffix keeps client message ids apart across runs.
        ImKit.sendAs(8001, IMCMD.SEND_MESSAGE, new RequestBody.Builder().send_message_body(new MessageBody.Builder()
                .conversation_id(cid).conversation_type(1).message_type(10001).content("{\"text\":\"mine\"}")
                .client_message_id("of-8001-" + System.nanoTime()).build()).build());
        // The pushed message is found as the list update with reason 2, and its id is the first of
        // insertMessageIds.
        String theirs = event(mark, "onIMMessageListUpdated", d -> d.optInt("reason") == 2)
                .getJSONArray("insertMessageIds").getString(0);
        mark = mark();
        call("recallMessage", "conversationId", cid, "messageId", theirs);
        assertNotEquals(0, callback(mark, "recallMessage").getInt("code"));
        // Reads the message back through the sync getMessageWithID to show that the refused recall
        // changed nothing.
        assertFalse(new JSONObject(String.valueOf(call("getMessageWithID", "conversationId", cid, "messageId", theirs)))
                .getBoolean("recalled"));

        mark = mark();
        call("setDesc", "conversationId", cid, "desc", "", "ext", new JSONObject());
        // Checks the message text, so the failure must come from the empty-desc check and not from
        // some other refusal.
        assertEquals("empty desc", callback(mark, "setDesc").getString("message"));
    }

    /**
     * Unity's messageAtIndex counts from the newest message whichever order the service keeps; the service's
     * getMessageByPosition counts from the oldest unless the order is reversed.
     */
    @Test
    public void messageOrder() throws Exception {
        loginAs(1001);
        String cid = single(8002);
        // Each send waits for its onSendMessage so that first is stored before second.
        for (String text : new String[]{"first", "second"}) {
            JSONObject message = new JSONObject(String.valueOf(call("constructTextMessage", "text", text)));
            int mark = mark();
            call("sendMessageAsync", "inbox", 0, "conversationId", cid, "conversationType", 1, "message", message);
            event(mark, "onSendMessage");
        }
        // By service position, 0 is the oldest message, first; Unity's index 0 is the newest,
        // second.
        assertEquals("first", service().getMessageByPosition(cid, 0).getTextFromContent());
        assertTrue(String.valueOf(call("messageAtIndex", "conversationId", cid, "index", 0)).contains("second"));
        service().setReverseMessageOrder(true);
        try {
            // Reversed, service position 0 becomes second, while messageAtIndex gives the same
            // answer as before.
            assertEquals("second", service().getMessageByPosition(cid, 0).getTextFromContent());
            assertTrue(String.valueOf(call("messageAtIndex", "conversationId", cid, "index", 0)).contains("second"));
        } finally {
            // Restored in finally so a failed assertion does not leave the order reversed for
            // later tests.
            service().setReverseMessageOrder(false);
        }
    }

    /** With more messages held than the first page shows, hasOlderMessages answers true before any older page is asked for. */
    @Test
    public void hasOlderMessagesCountsTheHeldMessages() throws Exception {
        loginAs(1001);
        // The two trailing values of 2 make the first page smaller than the three messages sent
        // below; finally puts them back to 20.
        service().setConfig(null, null, false, 2, 2);
        try {
            String cid = single(8005);
            for (String text : new String[]{"one", "two", "three"}) {
                JSONObject message = new JSONObject(String.valueOf(call("constructTextMessage", "text", text)));
                int mark = mark();
                call("sendMessageAsync", "inbox", 0, "conversationId", cid, "conversationType", 1, "message", message);
                event(mark, "onSendMessage");
            }
            // Exiting and re-entering reloads the list; waiting for the reason 5 update means that
            // reload has reached Unity.
            call("userWillExitCurrentConversation", "conversationId", cid);
            int mark = mark();
            call("userWillEnterCurrentConversation", "conversationId", cid, "mode", 0, "offset", 0);
            event(mark, "onIMMessageListUpdated", d -> d.optInt("reason") == 5);
            // Only 2 of the 3 show, so hasOlderMessages must count the held third message rather
            // than wait for an older page to be requested.
            assertEquals(2, call("numberOfMessages", "conversationId", cid));
            assertEquals(true, call("hasOlderMessages", "conversationId", cid));
        } finally {
            service().setConfig(null, null, false, 20, 20);
        }
    }

    /** After a logout and a login as the other participant, a message in the open conversation reaches Unity once. */
    @Test
    public void logoutReleasesTheOpenConversations() throws Exception {
        loginAs(1001);
        String cid = single(8006);
        // Switching to the other participant ends 1001's session while the conversation 1001
        // opened stays entered from before.
        loginAs(8006);
        int mark = mark();
        call("userWillEnterCurrentConversation", "conversationId", cid, "mode", 0, "offset", 0);
        event(mark, "onIMMessageListUpdated", d -> d.optInt("reason") == 5);
        int sent = mark();
        ImKit.sendAs(1001, IMCMD.SEND_MESSAGE, new RequestBody.Builder().send_message_body(new MessageBody.Builder()
                .conversation_id(cid).conversation_type(1).message_type(10001).content("{\"text\":\"once\"}")
                .client_message_id("of-1001-" + System.nanoTime()).build()).build());
        event(sent, "onIMMessageListUpdated", d -> d.optInt("reason") == 2);
        // Ten pumps, about 400 ms, give any repeated update time to arrive before counting.
        for (int i = 0; i < 10; i++) {
            ImKit.pump();
        }
        // The window runs from just before the send to now, so a second reason 2 update for the
        // message would be counted.
        List<String> told = UnityPlayer.sentMessages.subList(sent, mark());
        assertEquals(1, told.stream().filter(m -> m.contains("onIMMessageListUpdated") && m.contains("\"reason\":2")).count());
    }

    /** An image larger than the IM host takes (10 MiB) is refused at upload: the send fails as an upload failure. */
    @Test
    public void aRefusedUploadFailsTheSend() throws Exception {
        loginAs(1001);
        String cid = single(8003);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "huge.png");
        // One byte over 10 MiB, 10,485,761 bytes, puts the file just past the host's limit; 0x89
        // is the first byte of the PNG signature, and the rest stay zero.
        byte[] bytes = new byte[10 * 1024 * 1024 + 1];
        bytes[0] = (byte) 0x89;
        Files.write(image.toPath(), bytes);
        JSONObject message = new JSONObject(String.valueOf(call("constructImageMessage", "imagePath", image.getPath(),
                "imageWidth", 1, "imageHeight", 1, "mime", "image/png", "format", "png", "thumbWidth", 1, "thumbHeight", 1,
                "previewWidth", 1, "previewHeight", 1)));
        int mark = mark();
        call("sendMessageAsync", "inbox", 0, "conversationId", cid, "conversationType", 1, "message", message);
        JSONObject sent = event(mark, "onSendMessage");
        assertEquals(IMErrorCode.UPLOAD_FAIL, sent.getInt("code"));
        // The stored message must also show status 3, not only the failed send event.
        assertEquals(3, new JSONObject(String.valueOf(call("getMessageWithID", "conversationId", cid, "messageId",
                sent.getString("messageId")))).getInt("status"));
    }

    /** Without a voice uploader and with the voice module forced (mode 1) but not in the build, a voice send fails as an upload failure. */
    @Test
    public void voiceWithoutAnUploaderFails() throws Exception {
        loginAs(1001);
        String cid = single(8004);
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.aac");
        Files.write(voice.toPath(), new byte[]{1});
        // Reset to 0 in finally so later tests keep the default upload mode.
        service().setVoiceUploadMode(1);
        try {
            JSONObject message = new JSONObject(String.valueOf(call("constructVoiceMessageWithLocalPath", "localPath", voice.getPath(),
                    "duration", 1L)));
            int mark = mark();
            call("sendMessageAsync", "inbox", 0, "conversationId", cid, "conversationType", 1, "message", message);
            assertEquals(IMErrorCode.UPLOAD_FAIL, event(mark, "onSendMessage").getInt("code"));
        } finally {
            service().setVoiceUploadMode(0);
        }
    }

    /** A second application to the same user is a duplicate (-171009); one to a friend is refused as already friends (-171012). */
    @Test
    public void friendApplicationStatuses() throws Exception {
        loginAs(1001);
        int mark = mark();
        // 9001 never answers, so the second application meets one that is still pending.
        call("sendFriendApply", "inbox", 0, "uid", 9001L, "ext", new JSONObject());
        assertEquals(0, callback(mark, "sendFriendApply").getInt("code"));
        mark = mark();
        call("sendFriendApply", "inbox", 0, "uid", 9001L, "ext", new JSONObject());
        assertEquals(IMErrorCode.FRIEND_DUPLICATE_APPLY, callback(mark, "sendFriendApply").getInt("code"));

        // 9002 applies to 1001 through the server, which gives 1001 an application to reply to.
        ImKit.sendAs(9002, IMCMD.SEND_FRIEND_APPLY, new RequestBody.Builder().send_friend_apply_body(
                new SendFriendApplyRequestBody.Builder().user_id(1001L).ext(Collections.<String, String>emptyMap()).build()).build());
        mark = mark();
        // The reply to 9002 must succeed; the next application to 9002 is then refused as already
        // friends.
        call("replyFriendApply", "inbox", 0, "uidList", new JSONArray().put(9002), "attitude", 0, "ext", new JSONObject());
        assertEquals(0, callback(mark, "replyFriendApply").getInt("code"));
        mark = mark();
        call("sendFriendApply", "inbox", 0, "uid", 9002L, "ext", new JSONObject());
        assertEquals(IMErrorCode.FRIEND_ALREADY_FRIEND, callback(mark, "sendFriendApply").getInt("code"));
        mark = mark();
        // 9003 never applied, so a reply naming it must fail with a nonzero code.
        call("replyFriendApply", "inbox", 0, "uidList", new JSONArray().put(9003), "attitude", 0, "ext", new JSONObject());
        assertNotEquals(0, callback(mark, "replyFriendApply").getInt("code"));
    }

    /** unregisterBroadCastListener stops the receiver it registered: later messages reach no one. */
    @Test
    public void unregisteredBroadcastListenerHearsNothing() throws Exception {
        loginAs(1001);
        // A numeric id near 600000 taken from the clock keeps runs apart; it must parse as a long
        // because it doubles as the short id below.
        String cid = String.valueOf(600_000 + System.nanoTime() % 100_000);
        // A small throttle delay means any delivery would land well within the pumping below.
        call("setBroadCastThrottleDelay", "delay", 100L);
        call("registerBroadCastListener", "conversationId", cid);
        call("unregisterBroadCastListener", "conversationId", cid);
        ImKit.sendAs(2002, IMCMD.BROADCAST_SEND_MESSAGE, new RequestBody.Builder().send_message_body(new MessageBody.Builder()
                .conversation_id(cid).conversation_short_id(Long.parseLong(cid)).conversation_type(4).message_type(10001)
                .content("{\"text\":\"anyone?\"}").client_message_id("b" + System.nanoTime()).build()).build());
        int mark = mark();
        // Forty pumps, about 1.6 seconds, give a delivery time to reach Unity before the check.
        for (int i = 0; i < 40; i++) {
            ImKit.pump();
        }
        assertFalse(ImKit.sent(mark, "onReceiveBroadCastMessage"));
    }
}
