/*
 * Receives the connectivity broadcasts that NetworkChangeManager registers it for, works out
 * availability, and forwards it through the manager's dispatch.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hears the system's connectivity broadcasts and tells NetworkChangeManager whether a network is
 * available now.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /** Told whether a network is available, each time connectivity changes. */
    public interface INetworkAvailable {
        void isAvailable(boolean isAvailable);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkChangeManager.getInstance().dispatch(isNetworkAvailable(context));
        }
    }

    /**
     * A network counts only if an active one exists and is connected; a missing manager or no
     * active network gives false.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
