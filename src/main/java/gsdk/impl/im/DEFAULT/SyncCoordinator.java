/*
 * Pulls each inbox's messages from the server in pages of 50, starting each page at the cursor the
 * previous page returned. It keeps a page per inbox from overlapping the next one, and drops
 * messages whose ids EventDedup has already seen. It hands new messages to ConversationManager and
 * keeps pulling while the server reports more. The first finished pull of each inbox, whether it
 * succeeded or failed, fires onInboxInitMessageEnd. When every inbox from ConversationIds has had
 * its first pull, onInitMessageEnd fires. reset starts all of this over, for example after a new
 * login.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessagesRequestBody;
import com.bytedance.im.core.proto.MessagesResponseBody;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pulls the user's new messages of each inbox from the server, from the cursor the last pull ended
 * at. The SdkListeners hear when the first pull of an inbox after login has ended
 * (onInboxInitMessageEnd) and when that of every inbox has (onInitMessageEnd).
 */
public class SyncCoordinator {
    private static final SyncCoordinator INSTANCE = new SyncCoordinator();
    /**
     * The next_cursor of each inbox's latest page. An inbox with no entry is pulled from cursor 0.
     */
    private final Map<Integer, Long> cursors = new ConcurrentHashMap<>();
    /**
     * Inboxes whose first pull has ended since the last reset. It makes the init events fire once
     * per inbox.
     */
    private final Set<Integer> initialized = ConcurrentHashMap.newKeySet();
    /**
     * Inboxes with a request in flight. add returns false for an inbox already present, which
     * turns a second sync of it into a no-op.
     */
    private final Set<Integer> running = ConcurrentHashMap.newKeySet();

    public static SyncCoordinator getInstance() {
        return INSTANCE;
    }

    /**
     * After this, pulls restart from cursor 0 and the init events can fire again. A response still
     * in flight will refill its inbox's cursor.
     */
    public void reset() {
        cursors.clear();
        initialized.clear();
        running.clear();
    }

    /**
     * Does nothing if ConversationIds has no ids.
     */
    void syncAll(int reason) {
        int[] inboxes = ConversationIds.getIds();
        if (inboxes == null) {
            return;
        }
        for (int inbox : inboxes) {
            sync(inbox, reason);
        }
    }

    /**
     * One pull of inbox; a pull of an inbox that is still pulling is skipped.
     */
    void sync(final int inbox, int reason) {
        // Pulls only when logged in, and only if this inbox is not already pulling.
        if (!ImClient.getInstance().isLoggedIn() || !running.add(inbox)) {
            return;
        }
        SyncState.active = true;
        Long cursor = cursors.get(inbox);
        MessagesRequestBody body = new MessagesRequestBody.Builder()
                .cursor(cursor == null ? 0L : cursor)
                .limit(50L)
                .direction(reason)
                .build();
        new BodyRequest<>(IMCMD.GET_MESSAGES_BY_USER.getValue(), new ResultCallback<MessagesResponseBody>() {
            @Override
            public void onSuccess(MessagesResponseBody result) {
                List<ImItem> items = new ArrayList<>();
                for (MessageBody m : result.messages) {
                    ImItem item = ConversationConverter.fromBody(m);
                    if (EventDedup.isNew(item.getMsgId())) {
                        items.add(item);
                    }
                }
                // A page without next_cursor keeps the old cursor, so the next pull repeats from
                // there.
                if (result.next_cursor != null) {
                    cursors.put(inbox, result.next_cursor);
                }
                ConversationManager.getInstance().onMessagesReceived(items, IMCMD.GET_MESSAGES_BY_USER.getValue());
                // Frees the inbox before the follow-up pull, which would otherwise find it still
                // running and return at once.
                done(inbox);
                // More pages follow with reason 2 until has_more is false or missing.
                if (result.has_more != null && result.has_more) {
                    sync(inbox, 2);
                }
            }

            @Override
            public void onError(IMError error) {
                ImLogger.logError("SyncCoordinator sync failed, inbox:" + inbox + ", error:" + error);
                // A failed pull still counts as the inbox's first pull ending, so the init events
                // do not wait on it.
                done(inbox);
            }
        }, b -> b.messages_body).send(new RequestBody.Builder().messages_body(body).build(), inbox);
    }

    private void done(int inbox) {
        running.remove(inbox);
        // The flag stays true while any inbox is still pulling.
        SyncState.active = !running.isEmpty();
        if (initialized.add(inbox)) {
            for (SdkListener listener : IMSessionState.getListeners()) {
                if (listener != null) {
                    listener.onInboxInitMessageEnd(inbox);
                }
            }
            int[] inboxes = ConversationIds.getIds();
            boolean all = true;
            // With no ids the loop is empty and all stays true, so onInitMessageEnd fires on the
            // first finished inbox.
            for (int i : inboxes == null ? new int[0] : inboxes) {
                all &= initialized.contains(i);
            }
            if (all) {
                for (SdkListener listener : IMSessionState.getListeners()) {
                    if (listener != null) {
                        listener.onInitMessageEnd();
                    }
                }
            }
        }
    }
}
