/*
 * Lets a game start the SDK and reach its services without the full entry point. Both init paths
 * forward to the Rocket singleton, and the device id is read through it with the registry's app
 * context. getComponent looks the service up in the ModuleManager registry. The class keeps no
 * state of its own.
 */
package com.bytedance.ttgame.channel;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.rocketapi.IRocketMiniApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

/**
 * The implementation of RocketMini, the small entry for a game that needs only the SDK's start and
 * its services: init goes through the same channel as Rocket's, and getComponent hands out the
 * registry's service of an interface.
 */
public class MiniChannel implements IRocketMiniApi {

    @Override
    public void initAfterAttachBaseContext(Context application) {
        Rocket.getInstance().initAfterAttachBaseContext(application);
    }

    /**
     * The named process then counts as the main one, where init does its main-process work.
     */
    @Override
    public void initAfterAttachBaseContext(Context application, String mainProcessName) {
        ProcessUtils.changeMainRunningProcessName(mainProcessName);
        // The process name must be changed before init runs, so that init's check for the main
        // process already sees it.
        initAfterAttachBaseContext(application);
    }

    @Override
    public void init(Context application, InitCallback initCallback) {
        Rocket.getInstance().init(application, initCallback);
    }

    /** Null before the application context is known. */
    @Override
    public String getDeviceID() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        return context == null ? null : Rocket.getInstance().getDeviceID(context);
    }

    @Override
    public <T extends IModuleApi> T getComponent(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }
}
