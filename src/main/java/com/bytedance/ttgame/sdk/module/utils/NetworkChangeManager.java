/*
 * A process-wide singleton that lazily registers one broadcast receiver and fans its results out
 * to every registered listener. Listeners are never removed, and the receiver stays registered
 * once added.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners whether a network is available whenever connectivity changes. The first
 * register puts one NetworkChangeReceiver on the application context.
 */
public class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();

    /**
     * Copy-on-write lets dispatch iterate while register adds a listener, without locking.
     */
    private final List<NetworkChangeReceiver.INetworkAvailable> listeners = new CopyOnWriteArrayList<>();
    private NetworkChangeReceiver receiver;

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, NetworkChangeReceiver.INetworkAvailable listener) {
        // The lock makes sure that two first registers racing on different threads create only one
        // receiver.
        synchronized (this) {
            if (receiver == null) {
                receiver = new NetworkChangeReceiver();
                // Registering on the application context keeps the receiver independent of any
                // activity's lifecycle.
                context.getApplicationContext().registerReceiver(receiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        // A null listener still sets up the receiver but is not added; adding a listener that is
        // already present does nothing.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Called by NetworkChangeReceiver once per connectivity broadcast, which informs every current
     * listener in the order it registered.
     */
    void dispatch(boolean available) {
        for (NetworkChangeReceiver.INetworkAvailable listener : listeners) {
            listener.isAvailable(available);
        }
    }
}
