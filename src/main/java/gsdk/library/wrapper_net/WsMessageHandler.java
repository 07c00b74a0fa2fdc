/*
 * Watches Android connectivity broadcasts for the long connections and reports each change of
 * network availability to one StateListener. connect takes the current availability as the
 * baseline and registers the receiver only once. Each broadcast is compared with the last known
 * value so that repeats are dropped, and real changes are posted to the CallbackHandler, whose
 * thread runs the listener.
 */
package gsdk.library.wrapper_net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import gsdk.library.wrapper_utility.CallbackHandler;
import gsdk.library.wrapper_utility.Logger;
import gsdk.library.wrapper_utility.NetworkUtils;

/**
 * The network control of the long connections: whether the network may be used now (an active
 * network), and, once connect ran, each change of that told to the state listener on the handler's
 * thread.
 */
public class WsMessageHandler implements WsChannelControl {
    private static final String TAG = "WsChannelSdk_ok";

    private final Context context;
    private final CallbackHandler handler;
    private volatile StateListener stateListener;
    private volatile boolean connected;
    private BroadcastReceiver receiver;

    public WsMessageHandler(Context context, CallbackHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public synchronized void connect() {
        // The baseline is refreshed on every connect, even when the receiver is already
        // registered.
        connected = isConnected();
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                final boolean now = isConnected();
                // Broadcasts that leave availability as it was are dropped here, so the listener
                // hears only real changes.
                if (now == connected) {
                    return;
                }
                connected = now;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the task runs, so a listener set after the
                        // broadcast arrived still hears it.
                        StateListener listener = stateListener;
                        if (listener != null) {
                            listener.onStateChanged(now);
                        }
                    }
                });
            }
        };
        try {
            // The receiver is registered on the application context. If registration throws,
            // receiver stays set, so later connects neither retry it nor register twice.
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (RuntimeException e) {
            Logger.warn(TAG, "no connectivity broadcasts: " + e);
        }
    }

    @Override
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public boolean isConnected() {
        return context != null && NetworkUtils.isNetworkAvailable(context);
    }
}
