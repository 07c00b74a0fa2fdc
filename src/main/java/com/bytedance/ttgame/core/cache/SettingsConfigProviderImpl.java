/*
 * Supplies the settings framework with its configuration: app context, scheduler executor 0,
 * FastSharedPreferencesImpl storage, SettingsRequestServiceImpl for fetching, and the SDK unique
 * id. No lazy configuration is offered.
 */
package com.bytedance.ttgame.core.cache;

import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

import gsdk.library.wrapper_settings_manager.SettingsConfig;
import gsdk.library.wrapper_settings_manager.LazySettingsConfig;

/**
 * 设置代理类，主要用来提供配置项
 */
public class SettingsConfigProviderImpl implements SettingsConfigProvider {
    @Override
    public SettingsConfig getConfig() {
        // A new SettingsConfig is built on every call. The unique id is looked up through
        // ModuleManager each time, so IGameSdkConfigService must already be registered there when
        // this is called.
        return new SettingsConfig.Builder()
                .setContext(SdkCoreData.appContext)
                .setExecutor(SchedulerService.getInstance().getExecutor(0))
                .setSharedPreferencesProvider(new FastSharedPreferencesImpl())
                .setRequestService(new SettingsRequestServiceImpl())
                .setUniqueId(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId())
                .build();
    }

    @Override
    public LazySettingsConfig getLazyConfig() {
        // Always returns null, so callers get no lazy configuration from this provider.
        return  null;
    }
}
