/*
 * Carries the arguments of createConversation. ConversationRequestManager copies ids and map,
 * treating null as empty, and sends inboxType as the request's inbox.
 */
package gsdk.impl.im.DEFAULT;

import java.util.List;
import java.util.Map;

/**
 * What createConversation sends: inbox, conversation type, members, the caller's unique id (the
 * same one gives the same conversation) and the business ext.
 */
public class ConversationParams {
    public int inboxType;
    public int convType;
    public List<Long> ids;
    public String uniqueId;
    public Map<String, String> map;
}
