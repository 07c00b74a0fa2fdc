/*
 * Network access the app supplies: a host, GET and POST calls that return a String or throw, and
 * an int for a thrown error.
 */
package com.bytedance.ttgame.module.share.api.depend;

import org.json.JSONObject;

public interface ITTShareNetworkConfig {
    String getHost();

    String executeGet(int option, String url) throws Exception;

    String executePost(int option, String url, JSONObject json) throws Exception;

    int checkResponseException(Throwable throwable);
}
