/*
 * Edits the locally held conversation in place for drafts and local ext, then tells
 * ConversationListManager with reason 1. It also converts between user-id pairs and one-to-one
 * conversation ids. Nothing here sends a request. A draft for a conversation missing from
 * LocalStore is logged and dropped, while local ext for a missing one is silently skipped and done
 * still runs. toUid compares against IMSessionState.currentUid, so its answer depends on who is
 * logged in.
 */
package gsdk.impl.im.DEFAULT;

import java.util.Map;

/**
 * Drafts and local ext of conversations (kept on the device only), and the ids of one-to-one
 * conversations: "0:1:" followed by the two user ids, the smaller first.
 */
public class DraftManager {
    private static final String SINGLE_PREFIX = "0:1:";

    public static void saveDraft(String text, String cid) {
        Conversation conversation = LocalStore.getConversation(cid);
        if (conversation == null) {
            ImLogger.logError("saveDraft, no conversation:" + cid);
            return;
        }
        conversation.setDraftContent(text);
        // Clearing the draft with null or empty text sets its time to 0; any other text stamps the
        // current time.
        conversation.setDraftTime(text == null || text.isEmpty() ? 0L : System.currentTimeMillis());
        ConversationListManager.getInstance().notifyConversationUpdate(conversation, 1);
    }

    public static void setLocalExt(String cid, Map<String, String> localExt, Runnable done) {
        Conversation conversation = LocalStore.getConversation(cid);
        if (conversation != null) {
            conversation.setLocalExt(localExt);
            ConversationListManager.getInstance().notifyConversationUpdate(conversation, 1);
        }
        // done runs whether or not the conversation was found, synchronously on the caller's
        // thread.
        if (done != null) {
            done.run();
        }
    }

    /**
     * The id of the one-to-one conversation of two users.
     */
    public static String singleConversationId(long uid1, long uid2) {
        // Ordering by min and max makes the id the same whichever user comes first: (9, 5) and (5,
        // 9) both give "0:1:5:9".
        return SINGLE_PREFIX + Math.min(uid1, uid2) + ":" + Math.max(uid1, uid2);
    }

    /**
     * The user the current user talks to in this one-to-one conversation, which is the key that
     * ConversationManager.loadConversation takes.
     */
    public static long toConversationKey(String cid) {
        return toUid(cid);
    }

    /**
     * The other user of a one-to-one conversation id; throws IllegalArgumentException for another
     * id.
     */
    public static long toUid(String cid) {
        if (cid == null || !cid.startsWith(SINGLE_PREFIX)) {
            throw new IllegalArgumentException("not a one-to-one conversation: " + cid);
        }
        // The text after the prefix must split into exactly two parts. Long.parseLong throws
        // NumberFormatException for a non-numeric part.
        String[] parts = cid.substring(SINGLE_PREFIX.length()).split(":");
        if (parts.length != 2) {
            throw new IllegalArgumentException("not a one-to-one conversation: " + cid);
        }
        long a = Long.parseLong(parts[0]);
        long b = Long.parseLong(parts[1]);
        // If neither part is the current user, the first part is returned. With current uid 9,
        // "0:1:5:9" gives 5; with current uid 5 it gives 9.
        return a == IMSessionState.currentUid ? b : a;
    }
}
