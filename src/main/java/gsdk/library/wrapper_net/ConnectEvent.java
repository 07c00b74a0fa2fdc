/*
 * An immutable pair of a channel id and its new ConnectionState, kept in public final fields;
 * toString prints both.
 */
package gsdk.library.wrapper_net;

/**
 * A state change of the long connection of a channel.
 */
public class ConnectEvent {
    public final int channelId;
    public final ConnectionState state;

    public ConnectEvent(int channelId, ConnectionState state) {
        this.channelId = channelId;
        this.state = state;
    }

    @Override
    public String toString() {
        return "ConnectEvent{channelId=" + channelId + ", state=" + state + '}';
    }
}
