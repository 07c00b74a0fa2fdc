package com.bytedance.ttgame.rocketapi;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;

/**
 * The game's entry to the SDK: every call is forwarded to the {@link IRocketApi} implementation
 * that the service registry holds. Without one, a call is skipped and logged.
 */
public class Rocket implements IRocketApi {
    private static final String TAG = "gsdk_init";

    private static volatile Rocket sInstance;

    private volatile IRocketApi rocketApi;

    private Rocket() {
    }

    public static Rocket getInstance() {
        if (sInstance == null) {
            synchronized (Rocket.class) {
                if (sInstance == null) {
                    sInstance = new Rocket();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on each call until the registry has an implementation, then kept, so a call made
     * before the registry is ready does not leave the facade empty for good.
     */
    private IRocketApi getRocketApi() {
        if (rocketApi == null) {
            try {
                rocketApi = ModuleManager.INSTANCE.getPublicService(IRocketApi.class);
            } catch (Throwable e) {
                Log.d(TAG, "can not find IRocketApi impl, e: " + e);
            }
        }
        return rocketApi;
    }

    @Override
    public void initAfterAttachBaseContext(Context appContext) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Log.d(TAG, "no IRocketApi impl, initAfterAttachBaseContext skipped");
            return;
        }
        api.initAfterAttachBaseContext(appContext);
    }

    @Override
    public void init(Context appContext, InitCallback initCallback, IModuleApi... apis) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Log.d(TAG, "no IRocketApi impl, init skipped");
            return;
        }
        api.init(appContext, initCallback, apis);
    }
}
