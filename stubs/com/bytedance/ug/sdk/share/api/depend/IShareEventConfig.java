package com.bytedance.ug.sdk.share.api.depend;

import android.content.Context;

import gsdk.library.wrapper_share.ShareMonitorEvent;

import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the share library's event config interface, which is not served: where the library's
 * monitor events, app log events and logs go.
 */
public interface IShareEventConfig {
    void onSDKMonitorEvent(String aid, ShareMonitorEvent event);

    void onSDKMonitorInit(Context context, String aid, JSONObject customParams, List<String> configUrlList,
                          List<String> reportUrlList);

    void onAppLogEvent(String eventName, JSONObject eventParams);

    void onALogEvent(int logLevel, String tag, String msg);
}
