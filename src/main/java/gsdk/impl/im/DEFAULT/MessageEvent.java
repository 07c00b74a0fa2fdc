/*
 * An immutable pair of the command that delivered a message and the message itself.
 */
package gsdk.impl.im.DEFAULT;

/**
 * A message the client received, with the command that brought it.
 */
public class MessageEvent {
    public final int cmd;
    public final ImItem message;

    public MessageEvent(int cmd, ImItem message) {
        this.cmd = cmd;
        this.message = message;
    }
}
