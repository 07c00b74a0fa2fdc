/*
 * Listens for connectivity-change broadcasts and forwards the current network status to a
 * MessageHandler. The forwarding runs through TaskExecutor rather than inside onReceive, and sends
 * a message with what set to 3 and arg1 set to the status. The network type captured at
 * construction lets the first broadcast be dropped when the type has not changed. A connected flag
 * read from PrefsHelper decides whether any message is sent at all.
 */
package gsdk.library.wrapper_net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import gsdk.library.wrapper_utility.Logger;
import gsdk.library.wrapper_utility.TaskExecutor;

public class ConnectivityReceiver extends BroadcastReceiver {

    private NetworkUtils.NetworkType networkType;
    private MessageHandler messageHandler;
    /**
     * Cleared by the first matching broadcast, so the construction-time type comparison happens
     * only once per receiver.
     */
    private boolean firstCheck = true;

    @Deprecated
    public ConnectivityReceiver() {
    }

    public ConnectivityReceiver(Context context, MessageHandler messageHandler) {
        // Recorded now so that the first broadcast can be compared against it.
        networkType = NetworkUtils.getNetworkType(context);
        this.messageHandler = messageHandler;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A receiver built with the no-argument constructor has no handler, so it ignores every
        // broadcast.
        if (context == null || intent == null || messageHandler == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            return;
        }

        // The first broadcast is ignored if the network type has not changed since construction
        if (firstCheck) {
            firstCheck = false;
            if (NetworkUtils.getNetworkType(context) == networkType) {
                return;
            }
        }

        // The context is captured as final for the runnable. The preference read and status lookup
        // happen later, on the executor.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updateConnected(context);
                // When the stored flag is false, nothing is sent to the handler for this
                // broadcast.
                if (!isConnected) {
                    return;
                }

                try {
                    if (Logger.debug()) {
                        Logger.d(
                                "WsChannelReceiver",
                                "ConnectivityReceiver"
                        );
                    }
                    // Pass the current network status to the handler
                    int netWorkStatus = NetworkUtils.getNetworkStatus(context);
                    // The handler sees only what set to 3 and arg1 holding the status from
                    // NetworkUtils.getNetworkStatus.
                    Message message = Message.obtain();
                    message.what = 3;
                    message.arg1 = netWorkStatus;

                    messageHandler.processMessage(message);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Static, so the last value read from preferences is shared by every receiver instance in the
     * process.
     */
    private static boolean isConnected;

    /**
     * Copies the stored connected flag into isConnected. If the read throws, the previous value
     * stays.
     */
    private void updateConnected(Context context) {
        try {
            boolean con = PrefsHelper.getInstance(context).isConnected();
            if (con != isConnected)
                isConnected = con;
        } catch (Throwable t) {
        }
    }
}
