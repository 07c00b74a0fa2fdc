/*
 * Each data source builds a fresh PayApi for every request and keeps only its latest call. release
 * sets a flag that the callbacks check, then cancels that call.
 */
package com.bytedance.ttgame.channel.pay;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

/**
 * What the pay data sources share: the SDK server's PayApi, and the call in flight, which release
 * cancels (its answer is then dropped).
 */
abstract class PayDataSource {
    private Call<?> call;
    /**
     * Volatile, so callbacks on network threads see release at once. It is never cleared, so a
     * released source also drops every later answer.
     */
    private volatile boolean released;

    protected PayApi api() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(PayApi.class);
    }

    protected synchronized void track(Call<?> call) {
        this.call = call;
    }

    protected boolean isReleased() {
        return released;
    }

    public synchronized void release() {
        released = true;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
