package com.bytedance.ttgame.core.cache;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import gsdk.impl.core.DEFAULT.RequestData;
import gsdk.impl.core.DEFAULT.RequestProvider;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The cache's one remote config request: asks the SDK server for the app's settings
 * (UpdateSettingsApi) and gives each setting to the store as key and value. Objects and arrays keep
 * their JSON text, so that optJsonObject and optJsonArray can read them back. It runs on the cache's
 * executor and waits for the answer.
 */
class RemoteConfigRequest implements RequestProvider {
    private static final String TAG = "gsdk_cache";

    @Override
    public RequestData request() {
        try {
            IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
            UpdateSettingsApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                    .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(UpdateSettingsApi.class);
            SsResponse<SettingsResponse> response = api.fetchSettings(true,
                    config == null ? "" : config.getUniqueId(),
                    config == null ? "" : config.getUserCreateTime()).execute();
            SettingsResponse body = response == null ? null : response.body();
            if (body == null || !body.isSuccess() || body.getData() == null) {
                String message = body == null ? "no answer" : body.message;
                Timber.tag(TAG).w("remote config request failed: %s", message);
                return new RequestData(false, message == null ? "" : message, null);
            }
            Map<String, Object> configs = new HashMap<>();
            String settings = body.getData().getSettings();
            if (settings != null) {
                JSONObject json = new JSONObject(settings);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    configs.put(key, json.get(key));
                }
            }
            Timber.tag(TAG).d("remote config: %d settings", configs.size());
            return new RequestData(true, body.message == null ? "" : body.message, configs);
        } catch (Exception e) {
            Timber.tag(TAG).w(e, "remote config request failed");
            return new RequestData(false, String.valueOf(e.getMessage()), null);
        }
    }
}
