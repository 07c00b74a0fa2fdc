/*
 * Links the channels' state reports to the rest of the network layer. onStateChanged records the
 * state, flushes the channel's WsSendQueue through the MessageHandler when it is CONNECTED, and
 * then notifies the ConnectListener; onRemoved drops both the state and the queue. Constructing an
 * instance makes it the ChannelEventDispatcher's listener, so its start, stop and error callbacks
 * set the process-wide ConnectionMonitor quality.
 */
package gsdk.library.wrapper_net;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches the long connections: records the state of each channel and tells the ConnectListener of
 * each change (with a JSON of the channel, url and error), sends the messages that waited in the send
 * queue once their channel is connected, and keeps the shared ConnectionMonitor up to date with how
 * the connections fare (each pong GOOD, a heartbeat timeout or error POOR).
 */
public class WsConnectionMonitor implements ChannelEventListener {
    private final Context context;
    private final WsSendQueue sendQueue;
    private final Map<Integer, ConnectionState> states = new ConcurrentHashMap<>();
    /**
     * Volatile and copied into a local before use, so a handler set from another thread is seen
     * and cannot turn null partway through the loop.
     */
    private volatile MessageHandler messageHandler;
    private volatile ConnectListener listener;

    public WsConnectionMonitor(Context context, WsSendQueue sendQueue) {
        this.context = context;
        this.sendQueue = sendQueue;
        ChannelEventDispatcher.getInstance().setListener(this);
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setConnectListener(ConnectListener listener) {
        this.listener = listener;
    }

    public ConnectListener getConnectListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    public ConnectionState getState(int channelId) {
        ConnectionState state = states.get(channelId);
        return state == null ? ConnectionState.CONNECTION_UNKNOWN : state;
    }

    /**
     * A channel's connection changed state; a connected one gets its waiting messages.
     */
    public void onStateChanged(int channelId, ConnectionState state, String url, String error) {
        // The state is recorded before the queue is drained, so getState already reads CONNECTED
        // while the waiting messages go out.
        states.put(channelId, state);
        if (state == ConnectionState.CONNECTED) {
            MessageHandler handler = messageHandler;
            // Without a handler the queue is not drained, and its messages keep waiting for a
            // later CONNECTED report.
            if (handler != null) {
                for (com.bytedance.common.wschannel.model.WsChannelMsg message : sendQueue.drain(channelId)) {
                    handler.send(message);
                }
            }
        }
        ConnectListener l = listener;
        if (l == null) {
            return;
        }
        // Only a non-null error adds the error key, so a report for channel 3 without an error
        // carries just channel_id 3 and its url.
        JSONObject json = new JSONObject();
        try {
            json.put("channel_id", channelId);
            json.put("url", url);
            if (error != null) {
                json.put("error", error);
            }
        } catch (Exception ignored) {
            // no key is null
        }
        l.onConnectEvent(new ConnectEvent(channelId, state), json);
    }

    /**
     * The channel is gone: its state and waiting messages are forgotten.
     */
    public void onRemoved(int channelId) {
        // Forgetting both keeps a reused channel id from starting out with an old state or old
        // messages.
        states.remove(channelId);
        sendQueue.clear(channelId);
    }

    @Override
    public void onStart() {
        ConnectionMonitor.getInstance().setQuality(SignalQuality.GOOD);
    }

    @Override
    public void onStop() {
        ConnectionMonitor.getInstance().setQuality(SignalQuality.POOR);
    }

    @Override
    public void onError(Throwable exception) {
        ConnectionMonitor.getInstance().setQuality(SignalQuality.POOR);
    }
}
