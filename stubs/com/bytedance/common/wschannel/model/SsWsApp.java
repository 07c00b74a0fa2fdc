package com.bytedance.common.wschannel.model;

import com.bytedance.common.wschannel.app.IWsApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the long-connection library's stored app registration, which is not served: an IWsApp
 * read back from the JSON form that IWsApp.toJson writes (channel_id, app_id, app_key, app_version,
 * urls, device_id, fpid, install_id, platform). Built with {@code new SsWsApp.a_2().a(json)}.
 */
public class SsWsApp implements IWsApp {
    private int channelId;
    private int appId;
    private String appKey;
    private int appVersion;
    private List<String> connectUrls = new ArrayList<>();
    private String deviceId;
    private int fpid;
    private String installId;
    private int platform;

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public int getAppId() {
        return appId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public int getAppVersion() {
        return appVersion;
    }

    @Override
    public List<String> getConnectUrls() {
        return Collections.unmodifiableList(connectUrls);
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int getFPID() {
        return fpid;
    }

    @Override
    public String getInstallId() {
        return installId;
    }

    @Override
    public int getPlatform() {
        return platform;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("channel_id", channelId)
                .put("app_id", appId)
                .put("app_key", appKey)
                .put("app_version", appVersion)
                .put("urls", new JSONArray(connectUrls))
                .put("device_id", deviceId)
                .put("fpid", fpid)
                .put("install_id", installId)
                .put("platform", platform);
    }

    /** The builder: a(json) reads one stored app; a null json gives null. */
    public static class a_2 {
        public SsWsApp a(JSONObject json) {
            if (json == null) {
                return null;
            }
            SsWsApp app = new SsWsApp();
            app.channelId = json.optInt("channel_id");
            app.appId = json.optInt("app_id");
            app.appKey = json.optString("app_key", "");
            app.appVersion = json.optInt("app_version");
            JSONArray urls = json.optJSONArray("urls");
            if (urls != null) {
                for (int i = 0; i < urls.length(); i++) {
                    String url = urls.optString(i, "");
                    if (!url.isEmpty()) {
                        app.connectUrls.add(url);
                    }
                }
            }
            app.deviceId = json.optString("device_id", "");
            app.fpid = json.optInt("fpid");
            app.installId = json.optString("install_id", "");
            app.platform = json.optInt("platform");
            return app;
        }
    }
}
