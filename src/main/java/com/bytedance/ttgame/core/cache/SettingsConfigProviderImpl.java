package com.bytedance.ttgame.core.cache;

import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

import gsdk.library.wrapper_settings_manager.c;
import gsdk.library.wrapper_settings_manager.LazySettingsConfig;

/**
 * 设置代理类，主要用来提供配置项
 */
public class SettingsConfigProviderImpl implements SettingsConfigProvider {
    @Override
    public c getConfig() {
        // A new config is built on every call, with a fresh preferences store and request service.
        // SdkCoreData.appContext and IGameSdkConfigService must be ready first, since getUniqueId
        // is called directly on the looked-up service.
        return new c.a_2()
                .a(SdkCoreData.appContext)
                .a(SchedulerService.getInstance().getExecutor(0))
                .a(new FastSharedPreferencesImpl())
                .a(new SettingsRequestServiceImpl())
                .b(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId())
                .a();
    }

    @Override
    public LazySettingsConfig getLazyConfig() {
        return  null;
    }
}
