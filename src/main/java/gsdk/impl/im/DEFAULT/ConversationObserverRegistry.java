/*
 * Keeps one process-wide set of conversation observers and passes each conversation change to all
 * of them. Observers may be added or removed from any thread. notifyUpdate converts the
 * ConversationInfo once and hands that same IMConversation to every observer, along with the
 * caller's reason code.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The game's full conversation observers; each hears every change of a conversation with it.
 */
public class ConversationObserverRegistry {
    /**
     * CopyOnWriteArraySet lets notifyUpdate iterate over a snapshot while observers are added or
     * removed, and it ignores a second add of the same observer.
     */
    private static final Set<IIMConversationObserver> OBSERVERS = new CopyOnWriteArraySet<>();

    public static void addObserver(IIMConversationObserver observer) {
        if (observer != null) {
            OBSERVERS.add(observer);
        }
    }

    public static void removeObserver(IIMConversationObserver observer) {
        if (observer != null) {
            OBSERVERS.remove(observer);
        }
    }

    static void notifyUpdate(ConversationInfo info, int reason) {
        // When nobody listens, this early return skips the conversion entirely.
        if (OBSERVERS.isEmpty() || info == null) {
            return;
        }
        IMConversation conversation = ConversationConverter.convert(info);
        for (IIMConversationObserver observer : OBSERVERS) {
            observer.onConversationUpdate(conversation, reason);
        }
    }
}
