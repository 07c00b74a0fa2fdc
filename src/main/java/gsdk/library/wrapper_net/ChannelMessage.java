/*
 * Wraps one outgoing WsChannelMsg so that it can be passed to ChannelStateController.onPacketSent,
 * and holds nothing but that reference.
 */
package gsdk.library.wrapper_net;

import com.bytedance.common.wschannel.model.WsChannelMsg;

/**
 * A message as the heartbeat states hear of it when it is sent on a long connection.
 */
public class ChannelMessage {
    private final WsChannelMsg message;

    public ChannelMessage(WsChannelMsg message) {
        this.message = message;
    }

    public WsChannelMsg getMessage() {
        return message;
    }
}
