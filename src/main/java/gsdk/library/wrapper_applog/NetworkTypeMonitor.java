/*
 * Keeps the device's network type in a volatile field so any thread can read it cheaply. The
 * constructor reads it once and registers a receiver for connectivity broadcasts, which reads it
 * again on each change; stop() unregisters that receiver at most once.
 */
package gsdk.library.wrapper_applog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import gsdk.library.wrapper_utility.NetworkUtils;

/**
 * Keeps the current network type, read again whenever the system reports a connectivity change,
 * so each event can carry it without a lookup.
 */
class NetworkTypeMonitor {

    private final Context context;
    /**
     * Written by the receiver and read by getNetworkType() from other threads, hence volatile.
     */
    private volatile NetworkUtils.NetworkType networkType;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            networkType = NetworkUtils.getNetworkType(context);
        }
    };
    private boolean registered;

    NetworkTypeMonitor(Context context) {
        this.context = context;
        this.networkType = NetworkUtils.getNetworkType(context);
        try {
            // If registration throws, registered stays false and the type keeps the value read
            // above for the object's whole life.
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        } catch (Exception e) {
            registered = false;
        }
    }

    NetworkUtils.NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * Synchronized and guarded by registered, so repeated calls unregister only once; errors from
     * unregistering are ignored.
     */
    synchronized void stop() {
        if (registered) {
            registered = false;
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }
}
