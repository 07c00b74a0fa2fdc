/*
 * Ties a conversation id to the MessageStore behind its open message list. The active flag starts
 * true and changes only through the package-private setActive.
 */
package gsdk.impl.im.DEFAULT;

/**
 * An open message list of a conversation: active while not paused; performInnerPull asks the server
 * for the newest messages of the conversation.
 */
public class ConversationSession {
    private final String conversationId;
    private final MessageStore store;
    /**
     * Volatile so that a change made on one thread is seen by isActive on another.
     */
    private volatile boolean active = true;

    ConversationSession(String conversationId, MessageStore store) {
        this.conversationId = conversationId;
        this.store = store;
    }

    public String getConversationId() {
        return conversationId;
    }

    public boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    public void performInnerPull() {
        // Pulls through the MessageStore whatever the active flag says; isActive is not consulted
        // here.
        store.pullNewest();
    }
}
