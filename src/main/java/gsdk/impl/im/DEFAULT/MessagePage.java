/*
 * Holds the result of a paged message query: the messages, two cursors and whether more exist.
 * Every field is public and mutable.
 */
package gsdk.impl.im.DEFAULT;

import java.util.List;

/**
 * A page of messages of a broadcast conversation and the cursors around it.
 */
public class MessagePage {
    public List<ImItem> messages;
    public long nextCursor;
    public long prevCursor;
    public boolean hasMore;

    public MessagePage(List<ImItem> messages, long nextCursor, long prevCursor, boolean hasMore) {
        this.messages = messages;
        this.nextCursor = nextCursor;
        this.prevCursor = prevCursor;
        this.hasMore = hasMore;
    }
}
