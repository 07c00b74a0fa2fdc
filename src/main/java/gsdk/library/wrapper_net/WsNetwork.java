/*
 * Static entry point that forwards each call to the engine that WsChannelFactory returns for the
 * stored context. init must run first: it stores the context and then hands the listener to the
 * engine's monitor. Before init, every other call except isConnected throws IllegalStateException.
 */
package gsdk.library.wrapper_net;

import android.app.Application;
import android.content.Context;

import com.bytedance.common.wschannel.model.WsChannelMsg;

/**
 * The long connections of the SDK, one per channel, as the modules call them. The work is done by
 * the engine that WsChannelFactory builds on its "wschannel" thread (MessageHandler): url failover,
 * the frame codec, the heartbeat and the reconnects. The listener given to init hears of each state
 * change of a channel and of each message that comes over it.
 */
public class WsNetwork {
    /**
     * Volatile so that a context stored by init on one thread is seen by callers on other threads.
     */
    private static volatile Context context;

    public static void init(Application application, ConnectListener connectListener) {
        context = application;
        engine().getMonitor().setConnectListener(connectListener);
    }

    public static Context getContext() {
        return context;
    }

    private static MessageHandler engine() {
        if (context == null) {
            throw new IllegalStateException("WsNetwork.init has not run");
        }
        return WsChannelFactory.getInstance(context);
    }

    public static void connect(ConnectOptions options) {
        engine().connect(options);
    }

    public static void disconnect(int channelId) {
        engine().disconnect(channelId);
    }

    public static boolean isConnected(int channelId) {
        // Checks the context first, so before init this answers false instead of throwing.
        return context != null && engine().isConnected(channelId);
    }

    /**
     * Sends the message on its channel (once the channel is connected, if it is connecting); false
     * when the channel is not open.
     */
    public static boolean send(WsChannelMsg message) {
        return engine().send(message);
    }
}
