package com.bytedance.common.wschannel.app;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the long-connection library's app registration, which is not served: what a channel is
 * opened with (channel, app and app key, version, urls, device, FPID, install id, platform), and its
 * JSON form for storage.
 */
public interface IWsApp {
    int getChannelId();

    int getAppId();

    String getAppKey();

    int getAppVersion();

    List<String> getConnectUrls();

    String getDeviceId();

    int getFPID();

    String getInstallId();

    int getPlatform();

    JSONObject toJson() throws JSONException;
}
