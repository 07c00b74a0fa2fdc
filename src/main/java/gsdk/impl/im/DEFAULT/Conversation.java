package gsdk.impl.im.DEFAULT;

/**
 * A conversation the client holds in its LocalStore.
 */
public class Conversation extends ConversationInfo {
}
