package com.bytedance.keva;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Replacement of the maker's key-value store (Keva), which is not served: the store's setup, the context whose
 * SharedPreferences hold the repos and the executor that writes them.
 */
public final class KevaBuilder {
    private static final KevaBuilder INSTANCE = new KevaBuilder();

    private volatile Context context;
    private volatile Executor executor;

    private KevaBuilder() {
    }

    public static KevaBuilder getInstance() {
        return INSTANCE;
    }

    public KevaBuilder setContext(Context context) {
        this.context = context == null ? null
                : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public KevaBuilder setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    Context getContext() {
        return context;
    }

    Executor getExecutor() {
        return executor;
    }
}
