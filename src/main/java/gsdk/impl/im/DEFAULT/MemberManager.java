/*
 * Reads the members from the stored conversation and returns a copy of its list, or an empty list
 * when the conversation id is not held.
 */
package gsdk.impl.im.DEFAULT;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a conversation as the client holds them.
 */
public class MemberManager {
    public static List<ConversationMember> getMembers(String cid) {
        ConversationInfo info = LocalStore.getConversation(cid);
        return info == null ? new ArrayList<ConversationMember>() : new ArrayList<>(info.getMembers());
    }
}
