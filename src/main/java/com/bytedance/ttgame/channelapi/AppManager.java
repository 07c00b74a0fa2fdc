/*
 * Static holder that the account module fills at init and channel adapters read later; both
 * getters return null until the matching setter has run.
 */
package com.bytedance.ttgame.channelapi;

import com.bytedance.ttgame.main.internal.net.IRetrofit;

/**
 * What the account module hands the channel adapters at init: the listener of their events and
 * the Retrofit of the SDK server.
 */
public final class AppManager {
    /**
     * volatile so a value set on one thread is seen by adapters on other threads; a later set
     * replaces the earlier value.
     */
    private static volatile IEventListener sEventListener;
    private static volatile IRetrofit sRetrofit;

    private AppManager() {
    }

    public static void setEventListener(IEventListener listener) {
        sEventListener = listener;
    }

    public static IEventListener getEventListener() {
        return sEventListener;
    }

    public static void setRetrofit(IRetrofit retrofit) {
        sRetrofit = retrofit;
    }

    public static IRetrofit getRetrofit() {
        return sRetrofit;
    }
}
