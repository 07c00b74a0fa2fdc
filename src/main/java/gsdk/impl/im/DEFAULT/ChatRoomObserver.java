/*
 * Adapts the message-store changes of one conversation to whichever game observer it was built
 * with. The constructor overload chosen decides which of the two observer fields is set; the other
 * stays null. The simple observer gets the conversation id and uuids. The full observer gets
 * IMMessage copies made by ConversationConverter.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the changes of a MessageStore to the game's observer of the entered conversation: the uuids
 * to a simple observer, the messages to a full one.
 */
public class ChatRoomObserver {
    private final String conversationId;
    private final IIMMessageObserver observer;
    private final IIMSimpleMessageObserver simpleObserver;

    public ChatRoomObserver(String conversationId, IIMMessageObserver observer) {
        this.conversationId = conversationId;
        this.observer = observer;
        this.simpleObserver = null;
    }

    /**
     * A null observer passed to either constructor leaves both fields null, and every change is
     * then dropped.
     */
    public ChatRoomObserver(String conversationId, IIMSimpleMessageObserver observer) {
        this.conversationId = conversationId;
        this.observer = null;
        this.simpleObserver = observer;
    }

    void onMessageUpdate(ImItem item) {
        if (simpleObserver != null) {
            simpleObserver.onMessageUpdate(conversationId, item.getUuid());
        }
        if (observer != null) {
            observer.onMessageUpdate(ConversationConverter.toIMMessage(item));
        }
    }

    /**
     * inserted and deleted must be non-null. A simple observer has both lists iterated, and a full
     * observer has inserted iterated.
     */
    void onMessageListChange(int reason, List<ImItem> inserted, List<ImItem> deleted) {
        if (simpleObserver != null) {
            simpleObserver.onMessageListChange(conversationId, reason, uuids(inserted), uuids(deleted));
        }
        if (observer != null) {
            List<IMMessage> messages = new ArrayList<>();
            for (ImItem item : inserted) {
                messages.add(ConversationConverter.toIMMessage(item));
            }
            // The full observer gets the reason and the inserted messages only; deleted items are
            // not passed to it.
            observer.onMessageListChange(reason, messages);
        }
    }

    /**
     * Keeps the order of the items, so the uuids line up with the lists as the store gave them.
     */
    private static List<String> uuids(List<ImItem> items) {
        List<String> ids = new ArrayList<>();
        for (ImItem item : items) {
            ids.add(item.getUuid());
        }
        return ids;
    }
}
