package com.bytedance.ug.sdk.share.api.depend;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the share library's app config interface, which is not served: the app's ids, how it
 * opens a page, and the library's switches (getExtraConfig).
 */
public interface IShareAppConfig {
    String getAppId();

    String getDeviceId();

    JSONObject getExtraConfig();

    void openPage(Context context, String scheme);
}
