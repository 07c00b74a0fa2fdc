package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.ConversationRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.Arrays;
import java.util.List;

/**
 * The conversations of the signed-in user: looks them up locally, loads those the client does not
 * hold from the server, keeps their read state, and takes in the messages that arrive.
 */
public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        ImLogger.logDebug("ConversationManager start");
    }

    public void reset() {
        SyncState.active = false;
    }

    public ConversationInfo getConversation(String cid) {
        return LocalStore.getConversation(cid);
    }

    /**
     * The conversation if the client holds it, else null; the callback runs on the main thread.
     */
    public void findConversation(final String cid, final ResultCallback<ConversationInfo> callback) {
        TaskRunner.execute(() -> (ConversationInfo) LocalStore.getConversation(cid), value -> {
            if (callback != null) {
                callback.onSuccess(value);
            }
        });
    }

    /**
     * The conversation, from the server when the client does not hold it.
     */
    public void loadConversation(final String cid, final ResultCallback<ConversationInfo> callback) {
        ConversationInfo local = LocalStore.getConversation(cid);
        if (local != null) {
            TaskRunner.postToMain(() -> callback.onSuccess(local));
            return;
        }
        int type = cid != null && cid.startsWith("0:1:") ? 1 : 2;
        ConversationRequestManager.getInstance().requestConversation(0, cid, ImMessageHelper.parseLong(cid), type, callback);
    }

    /**
     * The one-to-one conversation of the current user with the user uid in inbox; the server makes
     * it when it does not exist yet.
     */
    public void loadConversation(int inbox, long uid, final ResultCallback<ConversationInfo> callback) {
        String cid = DraftManager.singleConversationId(IMSessionState.currentUid, uid);
        ConversationInfo local = LocalStore.getConversation(cid);
        if (local != null) {
            TaskRunner.postToMain(() -> callback.onSuccess(local));
            return;
        }
        ConversationParams params = new ConversationParams();
        params.inboxType = inbox;
        params.convType = 1;
        params.ids = Arrays.asList(IMSessionState.currentUid, uid);
        ConversationRequestManager.getInstance().createConversation(params, callback);
    }

    public void markRead(String cid) {
        Conversation c = LocalStore.getConversation(cid);
        if (c != null) {
            markMessageRead(cid, c.getLastMessageIndex());
        }
    }

    /**
     * Marks the messages of cid up to index as read, here and on the server.
     */
    public void markMessageRead(String cid, long index) {
        Conversation c = LocalStore.getConversation(cid);
        if (c == null) {
            return;
        }
        c.setReadIndex(Math.max(c.getReadIndex(), index));
        updateUnread(c);
        ConversationListManager.getInstance().notifyConversationUpdate(c, 1);
        ConversationRequestBody body = new ConversationRequestBody.Builder()
                .conversation_id(cid)
                .conversation_short_id(c.getConversationShortId())
                .conversation_type(c.getConversationType())
                .read_index(c.getReadIndex())
                .build();
        new BodyRequest<Object>(IMCMD.MARK_CONVERSATION_READ.getValue(), null, b -> b)
                .send(new RequestBody.Builder().conversation_body(body).build(), c.getInboxType());
    }

    /**
     * Deletes the messages of cid, on the server and here.
     */
    public void clearMessages(final String cid, final ResultCallback<Boolean> callback) {
        final Conversation c = LocalStore.getConversation(cid);
        if (c == null) {
            if (callback != null) {
                TaskRunner.postToMain(() -> callback.onError(new IMError(-170001, "conversation not found")));
            }
            return;
        }
        ConversationRequestBody body = new ConversationRequestBody.Builder()
                .conversation_id(cid)
                .conversation_short_id(c.getConversationShortId())
                .conversation_type(c.getConversationType())
                .build();
        new BodyRequest<Object>(IMCMD.CLEAR_CONVERSATION_MESSAGES.getValue(), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                List<ImItem> removed = LocalStore.getMessages(cid);
                LocalStore.clearMessages(cid);
                c.setLastMessage(null);
                c.setReadIndex(c.getLastMessageIndex());
                c.setUnreadCount(0);
                MessageStore.notifyRemoved(cid, removed);
                ConversationListManager.getInstance().notifyConversationUpdate(c, 1);
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(IMError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, b -> b).send(new RequestBody.Builder().conversation_body(body).build(), c.getInboxType());
    }

    public void syncConversationList() {
        SyncCoordinator.getInstance().syncAll(1);
    }

    /**
     * Takes in messages that came from the server (a sync, a pull or a push): stores them, updates
     * their conversations (loading the unknown ones) and tells the open message lists.
     */
    void onMessagesReceived(List<ImItem> items, int cmd) {
        IntegerFilter filter = ImClient.getInstance().getFilter();
        for (ImItem item : items) {
            if (filter != null && !filter.accept(item.getMsgType())) {
                continue;
            }
            ImItem known = LocalStore.findByUuid(item.getUuid());
            if (known != null) {
                item.putLocalExt(known.getLocalExt());
            }
            boolean added = LocalStore.putMessage(item);
            final Conversation c = LocalStore.getConversation(item.getConversationId());
            if (c == null) {
                loadConversation(item.getConversationId(), new ResultCallback<ConversationInfo>() {
                    @Override
                    public void onSuccess(ConversationInfo result) {
                        if (result instanceof Conversation) {
                            onMessageOf((Conversation) result, item);
                        }
                    }

                    @Override
                    public void onError(IMError error) {
                        ConversationHelper.ensureConversation(item.getConversationId());
                        onMessageOf(LocalStore.getConversation(item.getConversationId()), item);
                    }
                });
            } else {
                onMessageOf(c, item);
            }
            MessageStore.notifyMessage(item, added);
        }
    }

    void onMessageOf(Conversation c, ImItem item) {
        if (c == null) {
            return;
        }
        if (item.getIndex() >= c.getLastMessageIndex()) {
            c.setLastMessageIndex(item.getIndex());
            c.setLastMessage(item);
        }
        if (item.getSender() == IMSessionState.currentUid && item.getIndex() > c.getReadIndex()) {
            c.setReadIndex(item.getIndex());
        }
        c.setUpdatedTime(Math.max(c.getUpdatedTime(), item.getCreatedAt()));
        updateUnread(c);
        ConversationListManager.getInstance().notifyConversationUpdate(c, 1);
    }

    private static void updateUnread(Conversation c) {
        long unread = 0;
        for (ImItem item : LocalStore.getMessages(c.getConversationId())) {
            if (item.getIndex() > c.getReadIndex() && item.getSender() != IMSessionState.currentUid) {
                unread++;
            }
            item.setReadStatus(item.getIndex() <= c.getReadIndex() ? 1 : item.getReadStatus());
        }
        c.setUnreadCount(unread);
    }
}
