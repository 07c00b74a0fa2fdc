/*
 * An abstract class rather than an interface, so the app subclasses it and returns the instance
 * from ITTShareConfig.getAppConfig. All four members must be implemented.
 */
package com.bytedance.ttgame.module.share.api.depend;

import android.content.Context;

import org.json.JSONObject;

/** The app's side of the share library: its ids, how it opens a page, and the library's switches. */
public abstract class ITTShareAppConfig {
    public abstract void openPage(Context context, String url);

    public abstract String getAppId();

    public abstract String getDeviceId();

    /** The library's switches (enable_token, enable_get_share_info, ...). */
    public abstract JSONObject getExtraConfig();
}
