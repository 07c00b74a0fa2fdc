/*
 * Wraps one message in an immutable holder for query results.
 */
package gsdk.impl.im.DEFAULT;

/**
 * A stored message as a query returns it.
 */
public class MessageRecord {
    public final ImItem message;

    public MessageRecord(ImItem message) {
        this.message = message;
    }
}
