/*
 * MessageHandler fetches this listener from its monitor and calls onMessage on its looper for each
 * decoded non-pong message, after stamping the channel id.
 */
package gsdk.library.wrapper_net;

import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONObject;

/**
 * Told of the state changes of a long connection (with a JSON of the channel, url and error) and of
 * each message that comes over it.
 */
public interface ConnectListener {
    void onConnectEvent(ConnectEvent event, JSONObject connectJson);

    void onMessage(WsChannelMsg message);
}
