package com.bytedance.ug.sdk.share.api.depend;

import org.json.JSONObject;

/** Stand-in for the share library's key config interface, which is not served: app keys by channel name. */
public interface IShareKeyConfig {
    JSONObject getKeys();
}
