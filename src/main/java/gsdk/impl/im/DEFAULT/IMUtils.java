/*
 * Broadcast conversation commands sent through BodyRequest. Each method builds a protobuf body,
 * wraps it in a RequestBody and sends it on the given inbox. In the callback, a selector lambda
 * takes this command's part of the response, which is converted for the caller. fetch serves both
 * paging directions, and only new-message fetches advance the per-conversation cursor kept in the
 * singleton's map, which callers read back with getBroadcastCursor. Every callback may be null,
 * and the result is then dropped.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessagesRequestBody;
import com.bytedance.im.core.proto.MessagesResponseBody;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.UserCounter;
import com.bytedance.im.core.proto.UsersRequestBody;
import com.bytedance.im.core.proto.UsersResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The commands of broadcast (world, live) conversations: send, fetch new and old messages, count
 * users; and the cursor of each broadcast conversation.
 */
public class IMUtils {
    private static final IMUtils INSTANCE = new IMUtils();
    /**
     * The limit of the last fetch of new broadcast messages.
     */
    public static long lastLimit;
    /**
     * Keyed by conversation short id, in a ConcurrentHashMap, so callbacks and readers on
     * different threads need no lock.
     */
    private final Map<Long, Long> cursors = new ConcurrentHashMap<>();

    public static IMUtils getInstance() {
        return INSTANCE;
    }

    public void updateBroadcastCursor(long conversationShortId, long cursor) {
        // Overwrites without comparing, so the last write wins even when it holds a smaller
        // cursor.
        cursors.put(conversationShortId, cursor);
    }

    public long getBroadcastCursor(long conversationShortId) {
        Long cursor = cursors.get(conversationShortId);
        // A conversation never fetched reads as cursor 0.
        return cursor == null ? 0L : cursor;
    }

    public static void sendMessage(int inbox, final ImItem item, final ResultCallback<ImItem> callback) {
        // The inbox is stamped on the caller's item before sending, so the item keeps it whether
        // the send succeeds or fails.
        item.setInboxType(inbox);
        // BodyRequest takes the command value, this callback and a selector that picks
        // send_message_body out of the response body.
        new BodyRequest<>(IMCMD.BROADCAST_SEND_MESSAGE.getValue(), new ResultCallback<MessageBody>() {
            @Override
            public void onSuccess(MessageBody result) {
                // On success, the caller's item is changed in place with the server's message id
                // and index, and the callback receives that same object.
                item.setMsgId(ConversationConverter.value(result.server_message_id));
                item.setIndex(ConversationConverter.value(result.index_in_conversation));
                // A missing or zero server time keeps the build time that MessageBuilder set.
                if (result.create_time != null && result.create_time != 0L) {
                    item.setCreatedAt(result.create_time);
                }
                // Status 2 after a success and 3 after an error; in both cases it is set before
                // the caller's callback runs.
                item.setMsgStatus(2);
                if (callback != null) {
                    callback.onSuccess(item);
                }
            }

            @Override
            public void onError(IMError error) {
                item.setMsgStatus(3);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, b -> b.send_message_body).send(new RequestBody.Builder().send_message_body(ConversationConverter.toBody(item)).build(), inbox);
    }

    /**
     * Sends a message of a broadcast conversation, whose members are whoever is connected.
     */
    public static void sendConnectedMessage(int inbox, ImItem item, ResultCallback<ImItem> callback) {
        sendMessage(inbox, item, callback);
    }

    public static void fetchNewMessages(int inbox, long shortId, long cursor, long limit, boolean clientReport,
                                        ResultCallback<MessagePage> callback) {
        // Direction 0 fetches newer messages and is the only direction that may advance the stored
        // cursor.
        fetch(inbox, shortId, cursor, limit, 0, clientReport, callback);
    }

    public static void loadOldMessages(int inbox, long shortId, long cursor, long limit, ResultCallback<MessagePage> callback) {
        // Direction 1 pages backwards, never reports to the server and leaves the stored cursor
        // alone.
        fetch(inbox, shortId, cursor, limit, 1, false, callback);
    }

    private static void fetch(int inbox, final long shortId, long cursor, long limit, int direction, boolean clientReport,
                              final ResultCallback<MessagePage> callback) {
        // The short id goes out twice, as the string conversation_id and as the numeric short id,
        // and every broadcast fetch uses conversation type 4.
        MessagesRequestBody body = new MessagesRequestBody.Builder()
                .conversation_id(String.valueOf(shortId))
                .conversation_short_id(shortId)
                .conversation_type(4)
                .cursor(cursor)
                .limit(limit)
                .direction(direction)
                .client_report(clientReport)
                .build();
        new BodyRequest<>(IMCMD.BROADCAST_RECV_MESSAGE.getValue(), new ResultCallback<MessagesResponseBody>() {
            @Override
            public void onSuccess(MessagesResponseBody result) {
                List<ImItem> items = new ArrayList<>();
                // Messages are converted one by one and kept in the order the server sent them.
                for (MessageBody m : result.messages) {
                    items.add(ConversationConverter.fromBody(m));
                }
                // has_more counts as true only when it is present and true.
                MessagePage page = new MessagePage(items, ConversationConverter.value(result.next_cursor),
                        ConversationConverter.value(result.prev_cursor), result.has_more != null && result.has_more);
                // For example, a new-message fetch of conversation 7 whose page has nextCursor 120
                // stores 120 for 7, while a page with nextCursor 0 leaves the old value.
                if (direction == 0 && page.nextCursor != 0L) {
                    // The cursor is stored before the callback runs, so the callback already sees
                    // it through getBroadcastCursor.
                    getInstance().updateBroadcastCursor(shortId, page.nextCursor);
                }
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }

            @Override
            public void onError(IMError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, b -> b.messages_body).send(new RequestBody.Builder().messages_body(body).build(), inbox);
    }

    /**
     * The user counts of broadcast conversations, written into the infos, which come back.
     */
    public static void fetchConversationUserCount(int inbox, final List<ConversationInfo> infos,
                                                  final ResultCallback<List<ConversationInfo>> callback) {
        // Ids are sent in the order of infos; duplicates are sent as given.
        List<Long> ids = new ArrayList<>();
        for (ConversationInfo info : infos) {
            ids.add(info.getConversationShortId());
        }
        UsersRequestBody body = new UsersRequestBody.Builder().conversation_short_ids(ids).build();
        new BodyRequest<>(IMCMD.BROADCAST_USER_COUNTER.getValue(), new ResultCallback<UsersResponseBody>() {
            @Override
            public void onSuccess(UsersResponseBody result) {
                List<ConversationInfo> list = new ArrayList<>();
                // Each info is matched against every counter. All infos come back in their order,
                // including those with no matching counter, which keep their previous user count.
                // The returned list holds the caller's own objects, changed in place.
                for (ConversationInfo info : infos) {
                    for (UserCounter counter : result.counters) {
                        if (ConversationConverter.value(counter.conversation_short_id) == info.getConversationShortId()) {
                            info.setUserCount(ConversationConverter.value(counter.count));
                        }
                    }
                    list.add(info);
                }
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(IMError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, b -> b.users_body).send(new RequestBody.Builder().users_body(body).build(), inbox);
    }
}
