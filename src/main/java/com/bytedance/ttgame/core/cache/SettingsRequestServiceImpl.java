package com.bytedance.ttgame.core.cache;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.core.sdkmonitor.ModuleLogger;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import gsdk.library.wrapper_settings_manager.SettingsRequestService;
import gsdk.library.wrapper_settings_manager.SettingsResult;
import gsdk.library.wrapper_settings_manager.SettingsData;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 请求配置服务实现类，主要用来拉取配置项
 */

public class SettingsRequestServiceImpl implements SettingsRequestService {

    private final static IModuleLogger moduleLogger = new ModuleLogger("gsdk_abtest_service");

    @Override
    public SettingsResult request() {
        moduleLogger.d("SettingsRequestServiceImpl", "start");

        UpdateSettingsApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(UpdateSettingsApi.class);

        Call<SettingsResponse> call = api.fetchSettings(true,
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(),
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUserCreateTime());

        SettingsResponse response = null;
        try {
            // execute() runs the request synchronously and blocks the calling thread. Any
            // exception is logged and leaves response null, which leads to the failed result
            // below.
            response = call.execute().body();
            Timber.tag("gsdk_abtest_service").i("perfrom request abtest settings success.");
        } catch (Exception e) {
            moduleLogger.e("SettingsRequestServiceImpl", "error:" + e.getCause() + " " + e.getLocalizedMessage() );
        }

        if (response != null && response.isSuccess()) {
            return constructSettingsData(response);
        }

        moduleLogger.d("SettingsRequestServiceImpl", "failed");
        // When the request fails or isSuccess() is false, the result is a SettingsResult with success set to false,
        // not null.
        SettingsResult settingsData = new SettingsResult();
        settingsData.success = false;
        return settingsData;
    }

    private SettingsResult constructSettingsData(SettingsResponse response){
        // If the response has no data this returns null, and request() passes that null on to its caller
        // even though the request succeeded.
        if (response!=null && response.getData()!=null) {
            SettingsResult settingsData = new SettingsResult();
            try {
                JSONObject settingJson;
                JSONObject vids;

                if (response.getData().getSettings() != null) {
                    settingJson = new JSONObject(response.getData().getSettings());
                } else {
                    settingJson = new JSONObject();
                }
                // success and settings are set before the vid info is parsed. If that parse throws, the
                // returned SettingsResult keeps success and settings but vidInfo stays unset. If the settings parse fails, none of
                // the three is set.
                settingsData.success = response.isSuccess();
                settingsData.settings = new SettingsData(settingJson, null);

                if (response.getData().getVidInfos() != null) {
                    vids = new JSONObject(response.getData().getVidInfos());
                } else {
                    vids = new JSONObject();
                }
                settingsData.vidInfo = vids;

                moduleLogger.d("SettingsRequestServiceImpl", "settingJson:" + settingJson +
                        " vids:" + vids);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return settingsData;
        }
        return null;
    }

}
