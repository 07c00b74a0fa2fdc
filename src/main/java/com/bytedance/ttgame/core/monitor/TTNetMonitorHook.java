/*
 * Wraps one context for the network start and exposes it; it has no other behavior.
 */
package com.bytedance.ttgame.core.monitor;

import android.content.Context;

/**
 * The monitor hook handed to TTNet at start (NetworkInitializer): in the maker's network library it
 * hears of each request. The network layer of this build (OkHttp behind com.bytedance.retrofit2)
 * reports nothing to it, so it only keeps the application context.
 */
public class TTNetMonitorHook {
    private final Context context;

    public TTNetMonitorHook(Context context) {
        // Keeps the application context so that no activity is held through this hook.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
