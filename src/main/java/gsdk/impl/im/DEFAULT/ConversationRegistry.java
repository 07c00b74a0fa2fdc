/*
 * Maps a conversation id to its open ConversationSession in one shared, thread-safe registry.
 */
package gsdk.impl.im.DEFAULT;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sessions of the conversations whose message list is open, by conversation id.
 */
public class ConversationRegistry {
    private static final ConversationRegistry INSTANCE = new ConversationRegistry();
    private final Map<String, ConversationSession> sessions = new ConcurrentHashMap<>();

    public static ConversationRegistry getInstance() {
        return INSTANCE;
    }

    public ConversationSession getSession(String cid) {
        // A null id returns null instead of reaching ConcurrentHashMap, which rejects null keys.
        return cid == null ? null : sessions.get(cid);
    }

    void register(ConversationSession session) {
        sessions.put(session.getConversationId(), session);
    }

    void unregister(ConversationSession session) {
        // The two-argument remove drops the entry only if it still maps to this very session. A
        // session closed late therefore cannot evict a newer one registered under the same id.
        sessions.remove(session.getConversationId(), session);
    }
}
