package gsdk.impl.im.DEFAULT;

/**
 * Makes sure the client holds a conversation it was asked for: a conversation the server could not
 * give is kept as a local one of the type its id tells.
 */
public class ConversationHelper {
    public static Boolean ensureConversation(String cid) {
        if (cid == null || cid.isEmpty()) {
            return false;
        }
        if (LocalStore.getConversation(cid) != null) {
            return true;
        }
        Conversation conversation = new Conversation();
        conversation.setConversationId(cid);
        boolean single = cid.startsWith("0:1:");
        conversation.setConversationType(single ? 1 : 2);
        conversation.setConversationShortId(single ? 0L : ImMessageHelper.parseLong(cid));
        conversation.setUpdatedTime(System.currentTimeMillis());
        LocalStore.putConversation(conversation);
        ConversationListManager.getInstance().notifyListChanged();
        return true;
    }
}
