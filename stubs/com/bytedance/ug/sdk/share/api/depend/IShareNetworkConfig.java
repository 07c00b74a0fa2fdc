package com.bytedance.ug.sdk.share.api.depend;

import org.json.JSONObject;

/** Stand-in for the share library's network config interface, which is not served. */
public interface IShareNetworkConfig {
    String getHost();

    String executeGet(int option, String url) throws Exception;

    String executePost(int option, String url, JSONObject json) throws Exception;

    int checkResponseException(Throwable throwable);
}
