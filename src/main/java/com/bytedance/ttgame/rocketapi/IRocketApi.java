package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;

/**
 * The SDK's public API, as the service registry hands it out. {@link Rocket} is the facade that
 * games call.
 */
public interface IRocketApi extends IModuleApi {

    /**
     * Parses the config and sets up the core modules. It must run before
     * {@link #init(Context, InitCallback, IModuleApi...)}, from the application's attachBaseContext.
     */
    void initAfterAttachBaseContext(Context appContext);

    /**
     * Starts SDK init; the result goes to initCallback. apis are the optional modules that the
     * game includes.
     */
    void init(Context appContext, InitCallback initCallback, IModuleApi... apis);
}
