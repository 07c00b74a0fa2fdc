/*
 * Each public command builds a ConversationRequestBody, mostly addressed through target and
 * inboxOf from the locally held conversation. It passes the body to send together with a function
 * that turns the server's ConversationResponseBody into the caller's result. send refuses while
 * stopped and wraps the request in a BodyRequest that extracts conversation_body; an exception
 * thrown by the function becomes an error. Most functions call store, which merges the answered
 * conversation into LocalStore and notifies ConversationListManager, and member commands add a
 * member-update notification. start must be called before any command can succeed.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.ConversationRequestBody;
import com.bytedance.im.core.proto.ConversationResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Participant;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The conversation commands of the IM protocol. Each sends its request, writes what the server
 * answered into the LocalStore, tells the list observers, and hands the result to its callback on
 * the main thread. While stopped (after logout) nothing is sent and every command fails.
 */
public class ConversationRequestManager {
    private static final ConversationRequestManager INSTANCE = new ConversationRequestManager();
    /**
     * Volatile because start, stop and the commands may run on different threads. It is false
     * until start is called, so a fresh instance rejects every command.
     */
    private volatile boolean started;

    public static ConversationRequestManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * Runs task on the main thread, after what is already queued there.
     */
    public void post(Runnable task) {
        TaskRunner.postToMain(task);
    }

    private ConversationRequestBody.Builder target(String cid) {
        // When the conversation is not held locally, the short id is parsed from the id text and
        // the type is inferred from the id. An id beginning with "0:1:", the form
        // DraftManager.singleConversationId builds, gets type 1 and any other id gets type 2; for
        // example "0:1:5:9" with nothing stored is sent as type 1.
        Conversation c = LocalStore.getConversation(cid);
        return new ConversationRequestBody.Builder()
                .conversation_id(cid)
                .conversation_short_id(c != null ? c.getConversationShortId() : ImMessageHelper.parseLong(cid))
                .conversation_type(c != null ? c.getConversationType() : (cid != null && cid.startsWith("0:1:") ? 1 : 2));
    }

    private static int inboxOf(String cid) {
        Conversation c = LocalStore.getConversation(cid);
        // Gives inbox 0 when the conversation is not held. store falls back to the request's inbox
        // only for a conversation it did not already know.
        return c == null ? 0 : c.getInboxType();
    }

    private <T> void send(IMCMD cmd, ConversationRequestBody body, int inbox, final ResultCallback<T> callback,
                          final java.util.function.Function<ConversationResponseBody, T> onResult) {
        // While stopped, the not-login error is posted to the main thread rather than called
        // inline.
        if (!started) {
            if (callback != null) {
                post(() -> callback.onError(new IMError(-179999, "not login")));
            }
            return;
        }
        // The BodyRequest takes conversation_body out of the server's answer and sends the request
        // on the given inbox.
        new BodyRequest<>(cmd.getValue(), new ResultCallback<ConversationResponseBody>() {
            @Override
            public void onSuccess(ConversationResponseBody result) {
                T value;
                // An exception from onResult becomes an error for the callback; this includes
                // store's IllegalStateException for an answer without a conversation. Local
                // changes made before the throw stay in place, but the caller sees a failure.
                try {
                    value = onResult.apply(result);
                } catch (Throwable t) {
                    ImLogger.logErrorWithCause("ConversationRequestManager " + cmd, t);
                    if (callback != null) {
                        callback.onError(new IMError(-179999, String.valueOf(t)));
                    }
                    return;
                }
                // callback is null-checked on every path of send, so a command may be sent without
                // one.
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(IMError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, b -> b.conversation_body).send(new RequestBody.Builder().conversation_body(body).build(), inbox);
    }

    /**
     * Stores the conversation the server answered with (merged into the one held) and hands it back.
     */
    private Conversation store(ConversationResponseBody result, int inbox) {
        if (result.conversation == null) {
            throw new IllegalStateException("the answer holds no conversation");
        }
        // The lookup happens before merging so that known records whether the conversation is new
        // (reason 0) or an update (reason 1) for the list observers.
        Conversation held = LocalStore.getConversation(result.conversation.conversation_id);
        boolean known = held != null;
        Conversation c = ConversationConverter.fromConversationBody(result.conversation, held);
        // The server may leave inbox_type unset or 0. A known conversation then keeps its stored
        // inbox, and a new one takes the inbox the request went on; for example,
        // createConversation with inboxType 3 and an answer without inbox_type stores inbox 3.
        if (result.conversation.inbox_type == null || result.conversation.inbox_type == 0) {
            c.setInboxType(known ? held.getInboxType() : inbox);
        }
        // An updated time of 0 is replaced by the current time, so the stored conversation carries
        // a nonzero time.
        if (c.getUpdatedTime() == 0L) {
            c.setUpdatedTime(System.currentTimeMillis());
        }
        LocalStore.putConversation(c);
        ConversationListManager.getInstance().notifyConversationUpdate(c, known ? 1 : 0);
        return c;
    }

    /**
     * Asks the server for one conversation by the given id, short id and type, without consulting
     * LocalStore, and stores the answer.
     */
    public void requestConversation(int inbox, String cid, long shortId, int cType, ResultCallback<ConversationInfo> callback) {
        ConversationRequestBody body = new ConversationRequestBody.Builder()
                .conversation_id(cid).conversation_short_id(shortId).conversation_type(cType).build();
        send(IMCMD.GET_CONVERSATION_INFO, body, inbox, callback, r -> store(r, inbox));
    }

    /**
     * Sends the same command as requestConversation, but conversation_id carries shortIdText and
     * the callback is typed as Conversation.
     */
    public void fetchConversation(int inbox, String shortIdText, long shortId, int cType, ResultCallback<Conversation> callback) {
        ConversationRequestBody body = new ConversationRequestBody.Builder()
                .conversation_id(shortIdText).conversation_short_id(shortId).conversation_type(cType).build();
        send(IMCMD.GET_CONVERSATION_INFO, body, inbox, callback, r -> store(r, inbox));
    }

    /**
     * Refreshes a conversation from the server. target and inboxOf read LocalStore, so an unknown
     * id is sent with an inferred type and inbox 0.
     */
    public void updateConversation(String cid, ConversationOpCallback callback) {
        send(IMCMD.GET_CONVERSATION_INFO, target(cid).build(), inboxOf(cid), callback, r -> store(r, inboxOf(cid)));
    }

    public void createConversation(ConversationParams params, ResultCallback<ConversationInfo> callback) {
        // Participants and biz ext are copied into new collections, so the caller may change its
        // list and map after the call. uniqueId is sent as idempotent_id.
        ConversationRequestBody body = new ConversationRequestBody.Builder()
                .conversation_type(params.convType)
                .participants(params.ids == null ? new ArrayList<Long>() : new ArrayList<>(params.ids))
                .idempotent_id(params.uniqueId)
                .biz_ext(params.map == null ? new HashMap<String, String>() : new HashMap<>(params.map))
                .build();
        send(IMCMD.CREATE_CONVERSATION, body, params.inboxType, callback, r -> store(r, params.inboxType));
    }

    /**
     * Deletes the conversation here, and on the server unless localOnly; the result is its id.
     */
    public void deleteConversation(String cid, boolean localOnly, ResultCallback<String> callback) {
        // The local path never contacts the server, even while stopped. Success is posted to the
        // main thread after the local removal.
        if (localOnly) {
            removeLocal(cid);
            post(() -> callback.onSuccess(cid));
            return;
        }
        // Local removal happens only after the server confirms, so a failed delete leaves the
        // conversation and its messages in place.
        send(IMCMD.DELETE_CONVERSATION, target(cid).build(), inboxOf(cid), callback, r -> {
            removeLocal(cid);
            return cid;
        });
    }

    private void removeLocal(String cid) {
        // Messages are read before removal, and MessageStore is told about them even when no
        // conversation was held. The list observers hear of it only if a conversation was actually
        // removed.
        List<ImItem> removed = LocalStore.getMessages(cid);
        Conversation c = LocalStore.removeConversation(cid);
        MessageStore.notifyRemoved(cid, removed);
        if (c != null) {
            ConversationListManager.getInstance().notifyListChanged();
        }
    }

    private List<ConversationMember> members(String cid, ConversationResponseBody r, int reason) {
        // The answer's conversation, if any, is stored first, which also notifies a conversation
        // update; otherwise the held copy is used. The returned members come from the answer's
        // participants, not from the conversation.
        Conversation c = r.conversation != null ? store(r, inboxOf(cid)) : LocalStore.getConversation(cid);
        if (c != null) {
            ConversationListManager.getInstance().notifyMemberUpdate(c, reason);
        }
        return ConversationConverter.toMembers(cid, r.participants);
    }

    public void addMembers(String cid, List<Long> ids, Map<String, String> extra, ResultCallback<List<ConversationMember>> callback) {
        ConversationRequestBody body = target(cid).participants(ids == null ? new ArrayList<Long>() : new ArrayList<>(ids))
                .biz_ext(extra == null ? new HashMap<String, String>() : new HashMap<>(extra)).build();
        // The member-update reason is 2 after adding, 3 after removing and 1 after a role or name
        // change.
        send(IMCMD.ADD_CONVERSATION_PARTICIPANTS, body, inboxOf(cid), callback, r -> members(cid, r, 2));
    }

    public void removeMembers(String cid, List<Long> ids, Map<String, String> extra, ResultCallback<List<ConversationMember>> callback) {
        ConversationRequestBody body = target(cid).participants(ids == null ? new ArrayList<Long>() : new ArrayList<>(ids))
                .biz_ext(extra == null ? new HashMap<String, String>() : new HashMap<>(extra)).build();
        send(IMCMD.REMOVE_CONVERSATION_PARTICIPANTS, body, inboxOf(cid), callback, r -> members(cid, r, 3));
    }

    public void joinGroup(String shortIdText, long shortId, List<Long> ids, int cType, int inbox, Map<String, String> extra,
                          ResultCallback<List<ConversationMember>> callback) {
        ConversationRequestBody body = new ConversationRequestBody.Builder()
                .conversation_id(shortIdText).conversation_short_id(shortId).conversation_type(cType)
                .participants(ids == null ? new ArrayList<Long>() : new ArrayList<>(ids))
                .biz_ext(extra == null ? new HashMap<String, String>() : new HashMap<>(extra)).build();
        // Joining stores the answered conversation and uses its id for the members; without one,
        // the members carry shortIdText as their conversation id. Unlike addMembers, no member
        // update is notified here.
        send(IMCMD.JOIN_GROUP, body, inbox, callback, r -> {
            String cid = r.conversation != null ? store(r, inbox).getConversationId() : shortIdText;
            return ConversationConverter.toMembers(cid, r.participants);
        });
    }

    /**
     * The current user leaves the conversation; it stays in the list as one the user is no member
     * of. The result is its id.
     */
    public void leaveConversation(String cid, ResultCallback<String> callback) {
        send(IMCMD.LEAVE_CONVERSATION, target(cid).build(), inboxOf(cid), callback, r -> {
            // The changes below are made after store's own notification. The member update (reason
            // 3) and conversation update (reason 1) that follow are what report the leave.
            Conversation c = r.conversation != null ? store(r, inboxOf(cid)) : LocalStore.getConversation(cid);
            if (c != null) {
                c.setMember(false);
                // Only the current user's entry, matched by IMSessionState.currentUid, is dropped.
                c.getMembers().removeIf(m -> m.getUid() == IMSessionState.currentUid);
                ConversationListManager.getInstance().notifyMemberUpdate(c, 3);
                ConversationListManager.getInstance().notifyConversationUpdate(c, 1);
            }
            return cid;
        });
    }

    public void dissolveConversation(String cid, int dissolveType, ResultCallback<String> callback) {
        // dissolveType goes only to the server. Locally the conversation is just flagged as
        // dissolved and kept.
        send(IMCMD.DISSOLVE_CONVERSATION, target(cid).dissolve_type(dissolveType).build(), inboxOf(cid), callback, r -> {
            Conversation c = r.conversation != null ? store(r, inboxOf(cid)) : LocalStore.getConversation(cid);
            if (c != null) {
                c.setDissolved(true);
                ConversationListManager.getInstance().notifyConversationUpdate(c, 1);
            }
            return cid;
        });
    }

    /**
     * Finds the member in the stored conversation, or else builds one from the answer's first
     * participant, then applies change to whichever was found. For example, setMemberRole for uid
     * 42 on a conversation listing 42 changes that member in place. When neither source has a
     * member, the result is null.
     */
    private ConversationMember memberChange(String cid, long uid, ConversationResponseBody r, Consumer<ConversationMember> change) {
        Conversation c = r.conversation != null ? store(r, inboxOf(cid)) : LocalStore.getConversation(cid);
        ConversationMember member = c == null ? null : c.findMember(uid);
        if (member == null && !r.participants.isEmpty()) {
            Participant p = r.participants.get(0);
            // ConversationConverter.value unwraps the participant's fields. This member is not
            // added to the conversation.
            member = new ConversationMember(cid, ConversationConverter.value(p.user_id), ConversationConverter.value(p.role), p.alias,
                    ConversationConverter.value(p.sort_order));
        }
        if (member != null) {
            change.accept(member);
        }
        if (c != null) {
            ConversationListManager.getInstance().notifyMemberUpdate(c, 1);
        }
        return member;
    }

    public void setMemberRole(String cid, long uid, int role, Map<String, String> extra, ResultCallback<ConversationMember> callback) {
        // The request names only uid and carries the new role. The local change is applied only
        // after the server confirms.
        ConversationRequestBody body = target(cid).participants(Collections.singletonList(uid)).role(role)
                .biz_ext(extra == null ? new HashMap<String, String>() : new HashMap<>(extra)).build();
        send(IMCMD.MODIFY_CONVERSATION_PARTICIPANT, body, inboxOf(cid), callback, r -> memberChange(cid, uid, r, m -> m.setRole(role)));
    }

    public void setMemberName(String cid, long uid, String name, Map<String, String> extra, ResultCallback<ConversationMember> callback) {
        ConversationRequestBody body = target(cid).participants(Collections.singletonList(uid)).alias(name)
                .biz_ext(extra == null ? new HashMap<String, String>() : new HashMap<>(extra)).build();
        send(IMCMD.MODIFY_CONVERSATION_PARTICIPANT, body, inboxOf(cid), callback, r -> memberChange(cid, uid, r, m -> m.setAlias(name)));
    }

    /**
     * All core-info setters share this path. One SET_CONVERSATION_CORE_INFO request carries the
     * target fields plus the changed field, and store writes back the conversation the server
     * answers with.
     */
    private void setCoreInfo(String cid, ConversationRequestBody.Builder body, ConversationOpCallback callback) {
        send(IMCMD.SET_CONVERSATION_CORE_INFO, body.build(), inboxOf(cid), callback, r -> store(r, inboxOf(cid)));
    }

    /**
     * Copies into a fresh HashMap, with null becoming empty, so the request never shares the
     * caller's map.
     */
    private static HashMap<String, String> copy(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }

    public void setConversationName(String cid, String name, Map<String, String> ext, ConversationOpCallback callback) {
        setCoreInfo(cid, target(cid).name(name).biz_ext(copy(ext)), callback);
    }

    public void setConversationDesc(String cid, String desc, Map<String, String> ext, ConversationOpCallback callback) {
        setCoreInfo(cid, target(cid).desc(desc).biz_ext(copy(ext)), callback);
    }

    public void setConversationIcon(String cid, String icon, Map<String, String> ext, ConversationOpCallback callback) {
        setCoreInfo(cid, target(cid).icon(icon).biz_ext(copy(ext)), callback);
    }

    public void setConversationNotice(String cid, String notice, Map<String, String> ext, ConversationOpCallback callback) {
        setCoreInfo(cid, target(cid).notice(notice).biz_ext(copy(ext)), callback);
    }

    public void setCoreExt(String cid, Map<String, String> coreExt, ConversationOpCallback callback) {
        setCoreInfo(cid, target(cid).core_ext(copy(coreExt)), callback);
    }

    public void setSettingExt(String cid, Map<String, String> settingExt, ConversationOpCallback callback) {
        // Setting info (setting ext, mute) uses SET_CONVERSATION_SETTING_INFO instead of the
        // core-info command, but its answer is stored the same way.
        send(IMCMD.SET_CONVERSATION_SETTING_INFO, target(cid).setting_ext(copy(settingExt)).build(), inboxOf(cid), callback,
                r -> store(r, inboxOf(cid)));
    }

    public void setConversationMute(String cid, boolean mute, ConversationOpCallback callback) {
        send(IMCMD.SET_CONVERSATION_SETTING_INFO, target(cid).mute(mute).build(), inboxOf(cid), callback, r -> store(r, inboxOf(cid)));
    }

    /**
     * Marks the whole conversation as read.
     */
    public void setConversationRead(String cid) {
        // Delegates to ConversationManager without sending a request here or checking started.
        ConversationManager.getInstance().markRead(cid);
    }

    /**
     * Pulls the new messages of inbox (reason: why, e.g. 4 for a poll).
     */
    public void syncConversation(int inbox, int reason) {
        // Delegates to SyncCoordinator without checking started.
        SyncCoordinator.getInstance().sync(inbox, reason);
    }

    /**
     * The inboxes that a batch sync covers: all of them, each pulled on its own afterwards.
     */
    public void syncConversations(int[] inboxes, ResultCallback<int[]> callback) {
        // The inboxes are handed back unchanged and synchronously, with no request sent.
        if (callback != null) {
            callback.onSuccess(inboxes);
        }
    }
}
