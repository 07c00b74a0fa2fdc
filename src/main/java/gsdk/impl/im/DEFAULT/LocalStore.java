/*
 * Every method is static and synchronized on the class, so the conversation map and the message
 * lists change under one lock. Readers get copies of the lists, though the items in them are the
 * stored objects. Conversations keep the order in which they were first put. putMessage re-sorts a
 * conversation's list after each write, so getMessages always returns it sorted.
 */
package gsdk.impl.im.DEFAULT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversations and messages the client holds for the signed-in user, in memory. Messages of a
 * conversation are kept in index order.
 */
public class LocalStore {
    private static final Map<String, Conversation> CONVERSATIONS = new LinkedHashMap<>();
    private static final Map<String, List<ImItem>> MESSAGES = new LinkedHashMap<>();
    /**
     * Orders by index, and by creation time when indexes tie: two messages with index 7 created at
     * 100 and 200 sort as 100, then 200.
     */
    private static final Comparator<ImItem> BY_INDEX = (a, b) -> a.getIndex() != b.getIndex()
            ? Long.compare(a.getIndex(), b.getIndex()) : Long.compare(a.getCreatedAt(), b.getCreatedAt());

    public static synchronized Conversation getConversation(String cid) {
        return cid == null ? null : CONVERSATIONS.get(cid);
    }

    public static synchronized void putConversation(Conversation conversation) {
        // A conversation whose id is already held replaces the old one and keeps its place in the
        // order.
        CONVERSATIONS.put(conversation.getConversationId(), conversation);
    }

    public static synchronized Conversation removeConversation(String cid) {
        // The conversation's messages are dropped along with it.
        MESSAGES.remove(cid);
        return CONVERSATIONS.remove(cid);
    }

    public static synchronized List<Conversation> getConversations() {
        return new ArrayList<>(CONVERSATIONS.values());
    }

    /**
     * The messages of cid, oldest first (a copy).
     */
    public static synchronized List<ImItem> getMessages(String cid) {
        List<ImItem> list = MESSAGES.get(cid);
        return list == null ? new ArrayList<ImItem>() : new ArrayList<>(list);
    }

    /**
     * Adds item, or replaces the stored message with its uuid; true when it was added.
     */
    public static synchronized boolean putMessage(ImItem item) {
        List<ImItem> list = MESSAGES.get(item.getConversationId());
        if (list == null) {
            list = new ArrayList<>();
            MESSAGES.put(item.getConversationId(), list);
        }
        boolean added = true;
        for (int i = 0; i < list.size(); i++) {
            // Messages match by uuid, so a stored copy and an updated one count as the same
            // message.
            if (list.get(i).getUuid().equals(item.getUuid())) {
                list.set(i, item);
                added = false;
                break;
            }
        }
        if (added) {
            list.add(item);
        }
        Collections.sort(list, BY_INDEX);
        return added;
    }

    public static synchronized boolean removeMessage(ImItem item) {
        List<ImItem> list = MESSAGES.get(item.getConversationId());
        // False when the conversation has no list or no message has the uuid.
        return list != null && list.removeIf(m -> m.getUuid().equals(item.getUuid()));
    }

    public static synchronized void clearMessages(String cid) {
        MESSAGES.remove(cid);
    }

    public static synchronized ImItem findByUuid(String uuid) {
        if (uuid == null) {
            return null;
        }
        // Searches every conversation and returns the first match in conversation order.
        for (List<ImItem> list : MESSAGES.values()) {
            for (ImItem item : list) {
                if (uuid.equals(item.getUuid())) {
                    return item;
                }
            }
        }
        return null;
    }

    public static synchronized void clear() {
        CONVERSATIONS.clear();
        MESSAGES.clear();
    }
}
