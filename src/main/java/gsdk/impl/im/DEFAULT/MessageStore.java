/*
 * Each instance opens a view on one conversation. Its constructor registers a ConversationSession
 * and adds the store to OPEN, and release undoes both. The view is the suffix of the
 * conversation's messages in LocalStore whose index is at or above fromIndex. Loads either move
 * fromIndex down or fetch pages through BodyRequest, storing the results in LocalStore before
 * telling observers on the main thread. The static methods change single messages in LocalStore
 * and then call notifyMessage or notifyRemoved, which tell every open store of that conversation.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessagesRequestBody;
import com.bytedance.im.core.proto.MessagesResponseBody;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The open message list of one conversation: a window over the messages the client holds (oldest
 * first) that loads older and newer pages, from the server when the client has too few, and tells
 * its observers of each change (reasons of IMConstants.MsgListUpdateReason). The static methods act
 * on single messages: add, send, update, recall, delete.
 */
public class MessageStore {
    /**
     * Open stores by conversation id. Several stores may be open on one conversation at once, and
     * each gets every notification.
     */
    private static final Map<String, Set<MessageStore>> OPEN = new ConcurrentHashMap<>();

    private final String conversationId;
    private final List<ChatRoomObserver> observers = new CopyOnWriteArrayList<>();
    private final ConversationSession session;
    /**
     * Set by callers and reset by loaded.
     */
    private volatile int state;
    private volatile int pageSize = 20;
    private volatile boolean paused;
    /**
     * Once set, no new notification reaches observers.
     */
    private volatile boolean released;
    /**
     * The window: the oldest index shown, or Long.MAX_VALUE before the first load.
     */
    private volatile long fromIndex = Long.MAX_VALUE;

    public MessageStore(String conversationId) {
        this.conversationId = conversationId;
        this.session = new ConversationSession(conversationId, this);
        ConversationRegistry.getInstance().register(session);
        Set<MessageStore> set = OPEN.get(conversationId);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            OPEN.put(conversationId, set);
        }
        set.add(this);
    }

    public void addObserver(ChatRoomObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public ConversationInfo getConversation() {
        return LocalStore.getConversation(conversationId);
    }

    public ConversationSession getSession() {
        // Null while LocalStore holds no conversation with this id, even though the session exists
        // and is registered.
        return getConversation() == null ? null : session;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize > 0 ? pageSize : 20;
    }

    /**
     * The messages of the window, oldest first.
     */
    public List<ImItem> getMessageList() {
        List<ImItem> list = new ArrayList<>();
        for (ImItem item : LocalStore.getMessages(conversationId)) {
            // The window has no upper bound: newer messages, once stored, join it without
            // fromIndex moving.
            if (item.getIndex() >= fromIndex) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Shows the newest messages: the initial count of them, fetched from the server when the
     * client holds fewer.
     */
    public void loadLatestMessages() {
        int count = ConfigRegistry.get().getInitialMessageCount();
        List<ImItem> all = LocalStore.getMessages(conversationId);
        if (all.size() >= count) {
            // Example: with count 20 and 30 messages held, fromIndex moves to the index of the
            // 11th message, so the last 20 show.
            fromIndex = all.get(all.size() - count).getIndex();
            markHeldOlder(all);
            loaded(5, getMessageList());
            return;
        }
        // With fewer held, for example 12, the newest count messages are asked for, since
        // direction 1 before Long.MAX_VALUE has no lower limit. The fetch's reply then places the
        // window.
        fetch(Long.MAX_VALUE, count, 1, 5);
    }

    /**
     * Shows count messages from the message at index on.
     */
    public void loadMessages(long index, int count) {
        List<ImItem> all = LocalStore.getMessages(conversationId);
        long from = index;
        int older = 0;
        // Walks from newest to oldest, taking up to count - 1 messages below index, so from ends
        // at the oldest one taken. Example: with indexes 1 to 10, index 8 and count 3, messages 7
        // and then 6 are taken, and the window shows 6 through 10, because everything newer than
        // index stays in view. Nothing is fetched, so when fewer are held the window holds only
        // what exists.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getIndex() < index && older < Math.max(0, count - 1)) {
                from = all.get(i).getIndex();
                older++;
            }
        }
        // With count 1 or less nothing older is taken, and the window starts at index itself.
        fromIndex = from;
        loaded(5, getMessageList());
    }

    public void loadOlder() {
        List<ImItem> all = LocalStore.getMessages(conversationId);
        int shown = 0;
        for (ImItem item : all) {
            if (item.getIndex() >= fromIndex) {
                shown++;
            }
        }
        // Held messages are sorted and the window is their suffix, so the first older ones are
        // exactly those below fromIndex.
        int older = all.size() - shown;
        if (older >= pageSize) {
            // Example: with 50 held, 20 shown and pageSize 20, older is 30. fromIndex becomes the
            // index at position 10, and positions 10 to 29 are passed as inserted.
            fromIndex = all.get(older - pageSize).getIndex();
            markHeldOlder(all);
            loaded(1, new ArrayList<>(all.subList(older - pageSize, older)));
            return;
        }
        // When fewer than a page are held below the window, the whole page is asked of the server,
        // anchored at the current fromIndex.
        fetch(fromIndex, pageSize, 1, 1);
    }

    /**
     * With held messages older than the window, hasOlderMessages answers true (until a fetch of older
     * messages sets it from the server's answer).
     */
    private void markHeldOlder(List<ImItem> all) {
        ConversationInfo info = getConversation();
        // all is never empty here, because both callers reach this only with at least count or
        // pageSize messages held, and both are positive.
        if (info != null && all.get(0).getIndex() < fromIndex) {
            info.setHasMore(true);
        }
    }

    public void loadNewer() {
        // Newer pages start after the newest held index, or 0 when nothing is held. They come with
        // reason 3, while pullNewest's come with reason 2.
        fetch(lastIndex(), pageSize, 0, 3);
    }

    void pullNewest() {
        fetch(lastIndex(), pageSize, 0, 2);
    }

    private long lastIndex() {
        List<ImItem> all = LocalStore.getMessages(conversationId);
        return all.isEmpty() ? 0L : all.get(all.size() - 1).getIndex();
    }

    /**
     * Asks the server for count messages of the conversation before (direction 1) or after
     * (direction 0) anchor, stores them and shows them with reason.
     */
    private void fetch(long anchor, int count, int direction, final int reason) {
        // Without a stored conversation nothing is sent. Observers get an empty change with the
        // same reason, and loaded still resets state to 0.
        final ConversationInfo info = getConversation();
        if (info == null) {
            loaded(reason, new ArrayList<ImItem>());
            return;
        }
        MessagesRequestBody body = new MessagesRequestBody.Builder()
                .conversation_id(conversationId)
                .conversation_short_id(info.getConversationShortId())
                .conversation_type(info.getConversationType())
                .cursor(anchor)
                .limit((long) count)
                .direction(direction)
                .build();
        // The reply may arrive after release. Its messages are still stored, but tell drops the
        // notice.
        new BodyRequest<>(IMCMD.GET_MESSAGES_BY_CONVERSATION.getValue(), new ResultCallback<MessagesResponseBody>() {
            @Override
            public void onSuccess(MessagesResponseBody result) {
                List<ImItem> items = new ArrayList<>();
                for (MessageBody m : result.messages) {
                    ImItem item = ConversationConverter.fromBody(m);
                    // Messages of another conversation in the reply are neither stored nor
                    // reported.
                    if (conversationId.equals(item.getConversationId())) {
                        LocalStore.putMessage(item);
                        items.add(item);
                    }
                }
                // Only fetches of older pages set hasMore, from has_more, with null read as false.
                if (info instanceof Conversation && direction == 1) {
                    ((Conversation) info).setHasMore(result.has_more != null && result.has_more);
                }
                List<ImItem> all = LocalStore.getMessages(conversationId);
                // Only older-page fetches and the first load move the window. A newer page keeps
                // fromIndex, and its messages fall inside the open upper end.
                if (direction == 1 || fromIndex == Long.MAX_VALUE) {
                    long oldest = items.isEmpty() ? (all.isEmpty() ? Long.MAX_VALUE : Math.min(fromIndex, all.get(0).getIndex()))
                            : Math.min(fromIndex, items.get(0).getIndex());
                    // fromIndex takes the lowest of its old value, the reply's first item and the
                    // count-th newest held message, so the window only grows. Example, a first
                    // load with count 20: the reply's first item has index 101, and 30 messages
                    // are now held, the 11th with index 95. fromIndex becomes 95, and the window
                    // shows the newest 20 held.
                    fromIndex = Math.min(oldest, all.isEmpty() ? Long.MAX_VALUE : all.get(Math.max(0, all.size() - count)).getIndex());
                    if (fromIndex == Long.MAX_VALUE) {
                        // an empty conversation: the window shows what comes from now on
                        fromIndex = 0L;
                    }
                }
                // The first load reports the whole window, while other reasons report only the
                // fetched messages.
                loaded(reason, reason == 5 ? getMessageList() : items);
            }

            @Override
            public void onError(IMError error) {
                ImLogger.logError("MessageStore fetch failed, cid:" + conversationId + ", error:" + error);
                List<ImItem> all = LocalStore.getMessages(conversationId);
                // A failed first load still places the window: at the oldest held message, or at 0
                // so that later messages show.
                if (fromIndex == Long.MAX_VALUE) {
                    fromIndex = all.isEmpty() ? 0L : all.get(0).getIndex();
                }
                loaded(reason, reason == 5 ? getMessageList() : new ArrayList<ImItem>());
            }
        }, b -> b.messages_body).send(new RequestBody.Builder().messages_body(body).build(), info.getInboxType());
    }

    private void loaded(int reason, List<ImItem> inserted) {
        // Every load path ends here, so state returns to 0 after success, failure or a missing
        // conversation.
        state = 0;
        tell(reason, inserted, Collections.<ImItem>emptyList());
    }

    private void tell(final int reason, final List<ImItem> inserted, final List<ImItem> deleted) {
        // Notices skipped while paused are not queued. resume sends the whole window instead.
        if (paused || released) {
            return;
        }
        // Observers are called on the main thread over a snapshot of the list, so an observer
        // added or removed meanwhile does not disturb the loop.
        TaskRunner.postToMain(() -> {
            for (ChatRoomObserver observer : observers) {
                observer.onMessageListChange(reason, inserted, deleted);
            }
        });
    }

    private void tellUpdate(final ImItem item) {
        if (paused || released) {
            return;
        }
        TaskRunner.postToMain(() -> {
            for (ChatRoomObserver observer : observers) {
                observer.onMessageUpdate(item);
            }
        });
    }

    public void pause() {
        paused = true;
        session.setActive(false);
    }

    public void resume() {
        paused = false;
        session.setActive(true);
        // Reason 0 with the whole window as inserted and nothing deleted lets observers rebuild
        // after the notices they missed.
        tell(0, getMessageList(), Collections.<ImItem>emptyList());
    }

    public void release() {
        released = true;
        // Clearing the observers also silences notices already posted to the main thread, since
        // those iterate this same list when they run.
        observers.clear();
        ConversationRegistry.getInstance().unregister(session);
        Set<MessageStore> set = OPEN.get(conversationId);
        if (set != null) {
            set.remove(this);
        }
    }

    /**
     * Tells the open lists of the message's conversation of a new or changed message.
     */
    static void notifyMessage(ImItem item, boolean added) {
        Set<MessageStore> set = OPEN.get(item.getConversationId());
        if (set == null) {
            return;
        }
        for (MessageStore store : set) {
            if (added) {
                // A new message is shown before the first load, or when it is at or above
                // fromIndex. One older than the window is stored but not shown.
                if (store.fromIndex == Long.MAX_VALUE || item.getIndex() >= store.fromIndex) {
                    store.tell(2, Collections.singletonList(item), Collections.<ImItem>emptyList());
                }
            } else {
                // A replaced message goes as an update to every open store, even when it lies
                // outside the window.
                store.tellUpdate(item);
            }
        }
    }

    static void notifyRemoved(String cid, List<ImItem> removed) {
        Set<MessageStore> set = OPEN.get(cid);
        if (set == null || removed.isEmpty()) {
            return;
        }
        for (MessageStore store : set) {
            store.tell(4, Collections.<ImItem>emptyList(), removed);
        }
    }

    /**
     * The stored message with this uuid, or null.
     */
    public static ImItem findByUuid(String uuid) {
        return LocalStore.findByUuid(uuid);
    }

    private static void done(final ResultCallback<ImItem> callback, final ImItem item) {
        if (callback != null) {
            TaskRunner.postToMain(() -> callback.onSuccess(item));
        }
    }

    private static void failed(final ResultCallback<ImItem> callback, final IMError error) {
        if (callback != null) {
            TaskRunner.postToMain(() -> callback.onError(error));
        }
    }

    private static IMError missing() {
        return new IMError(-170002, "message not found");
    }

    /**
     * Stores a message of the current user without sending it.
     */
    public static void addMessage(ImItem item, ResultCallback<ImItem> callback) {
        if (item == null) {
            failed(callback, missing());
            return;
        }
        // A message without an index takes its creation time, so it sorts by time among the stored
        // messages: created at 5000, it gets index 5000.
        if (item.getIndex() == 0L) {
            item.setIndex(item.getCreatedAt());
        }
        boolean added = LocalStore.putMessage(item);
        // The conversation passed here is null when LocalStore holds none for the id.
        ConversationManager.getInstance().onMessageOf(LocalStore.getConversation(item.getConversationId()), item);
        notifyMessage(item, added);
        done(callback, item);
    }

    /**
     * Stores a message as sent (status SUCCESS) without sending it.
     */
    public static void sendWithCallback(ImItem item, ResultCallback<ImItem> callback) {
        if (item != null) {
            item.setMsgStatus(2);
        }
        addMessage(item, callback);
    }

    /**
     * Stores the message and sends it; the server's answer gives its id, index and time, and the
     * status becomes SUCCESS, or FAIL when the send fails.
     */
    public static void sendMessage(final ImItem item, final ResultCallback<ImItem> callback) {
        if (item == null) {
            failed(callback, missing());
            return;
        }
        // Status 1 is set before storing, so open lists first see the message as sending.
        // addMessage gets no callback, so the caller hears only the server's outcome.
        item.setMsgStatus(1);
        addMessage(item, null);
        new BodyRequest<>(IMCMD.SEND_MESSAGE.getValue(), new ResultCallback<MessageBody>() {
            @Override
            public void onSuccess(MessageBody result) {
                // sent changes the same item object that LocalStore holds, so both the stored
                // message and the callback see the server's values.
                sent(item, result);
                done(callback, item);
            }

            @Override
            public void onError(IMError error) {
                // On failure the message stays stored with status 3, and open lists get an update.
                item.setMsgStatus(3);
                updateMessage(item);
                failed(callback, error);
            }
        }, b -> b.send_message_body).send(new RequestBody.Builder().send_message_body(ConversationConverter.toBody(item)).build(),
                item.getInboxType());
    }

    static void sent(ImItem item, MessageBody result) {
        item.setMsgId(ConversationConverter.value(result.server_message_id));
        // Null or 0 from the server keeps the local index and time.
        if (result.index_in_conversation != null && result.index_in_conversation != 0L) {
            item.setIndex(result.index_in_conversation);
        }
        if (result.create_time != null && result.create_time != 0L) {
            item.setCreatedAt(result.create_time);
        }
        item.setMsgStatus(2);
        // Its answer is unused here. NewMessageNotifyHandler passes a pushed message on only when
        // EventDedup.isNew accepts its id.
        EventDedup.isNew(item.getMsgId());
        // The item is already stored under its uuid, so updateMessage replaces it, re-sorts by the
        // new index and sends an update rather than an insert.
        updateMessage(item);
        ConversationManager.getInstance().onMessageOf(LocalStore.getConversation(item.getConversationId()), item);
    }

    public static void updateMessage(ImItem item) {
        if (item == null) {
            return;
        }
        boolean added = LocalStore.putMessage(item);
        notifyMessage(item, added);
    }

    /**
     * Recalls a sent message: it stays in the list, marked recalled.
     */
    public static void recallMessage(final ImItem item, final ResultCallback<ImItem> callback) {
        if (item == null) {
            failed(callback, missing());
            return;
        }
        // The reply body is not examined: b -> b passes the whole response on as the result.
        new BodyRequest<>(IMCMD.RECALL_MESSAGE.getValue(), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The message changes only after the server accepts. It is then marked recalled
                // and replaced, so open lists get an update, not a removal.
                item.setRecalled(true);
                updateMessage(item);
                done(callback, item);
            }

            @Override
            public void onError(IMError error) {
                failed(callback, error);
            }
        }, b -> b).send(new RequestBody.Builder().messages_body(target(item)).build(), item.getInboxType());
    }

    private static MessagesRequestBody target(ImItem item) {
        return new MessagesRequestBody.Builder()
                .conversation_id(item.getConversationId())
                .conversation_short_id(item.getConversationShortId())
                .conversation_type(item.getConversationType())
                .server_message_id(item.getMsgId())
                .client_message_id(item.getUuid())
                .build();
    }

    public static void deleteMessage(ImItem item, boolean localOnly, ResultCallback<ImItem> callback) {
        removeMessage(item, localOnly, callback);
    }

    /**
     * Deletes the message here, and on the server unless localOnly or it never reached the server.
     */
    public static void removeMessage(final ImItem item, boolean localOnly, final ResultCallback<ImItem> callback) {
        if (item == null) {
            failed(callback, missing());
            return;
        }
        if (localOnly || item.getMsgId() == 0L) {
            removeLocal(item);
            // Local removal reports success at once, even when no stored message matched.
            done(callback, item);
            return;
        }
        new BodyRequest<>(IMCMD.DELETE_MESSAGE.getValue(), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                removeLocal(item);
                done(callback, item);
            }

            @Override
            public void onError(IMError error) {
                // A failed server delete leaves the local message in place.
                failed(callback, error);
            }
        }, b -> b).send(new RequestBody.Builder().messages_body(target(item)).build(), item.getInboxType());
    }

    private static void removeLocal(ImItem item) {
        // Nothing is told when no stored message had the uuid.
        if (LocalStore.removeMessage(item)) {
            Conversation c = LocalStore.getConversation(item.getConversationId());
            if (c != null && c.getLastMessage() != null && item.getUuid().equals(c.getLastMessage().getUuid())) {
                List<ImItem> rest = LocalStore.getMessages(item.getConversationId());
                // When the removed message was the conversation's last, the newest remaining one
                // replaces it, or null when none remain. The conversation list is then told with
                // reason 1.
                c.setLastMessage(rest.isEmpty() ? null : rest.get(rest.size() - 1));
                ConversationListManager.getInstance().notifyConversationUpdate(c, 1);
            }
            notifyRemoved(item.getConversationId(), Collections.singletonList(item));
        }
    }
}
