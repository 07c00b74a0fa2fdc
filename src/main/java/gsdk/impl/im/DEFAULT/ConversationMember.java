/*
 * Holds one user's place in a conversation. The conversation id, user id and sort order are fixed
 * when the object is built. Role and alias can change later through their setters, as
 * ConversationRequestManager.memberChange does once the server confirms a role or name change.
 */
package gsdk.impl.im.DEFAULT;

/**
 * A member of a conversation.
 */
public class ConversationMember {
    private String conversationId;
    private long uid;
    private int role;
    private String alias;
    private long sortOrder;

    public ConversationMember(String conversationId, long uid, int role, String alias, long sortOrder) {
        this.conversationId = conversationId;
        this.uid = uid;
        this.role = role;
        this.alias = alias;
        this.sortOrder = sortOrder;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getUid() {
        return uid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getSortOrder() {
        return sortOrder;
    }
}
