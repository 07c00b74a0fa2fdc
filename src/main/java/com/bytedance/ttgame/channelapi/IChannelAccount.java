/*
 * Contract that every login channel adapter implements. Only generalAction,
 * registerGeneralCallback and onActivityResult have default bodies, so every channel must write
 * the other methods.
 */
package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

/**
 * The login side of a channel adapter (loaded by name by the account module). init receives the
 * channel config as JSON; isTTSdkAccount tells whether the channel logs in through the SDK's own
 * account service. The general action, general callback and activity result hooks have empty
 * bodies for channels that need none of them.
 */
public interface IChannelAccount {
    void init(Context app, String extra, IChannelCallback<String> callback);

    /**
     * Second init step, given an Activity instead of the Context that init receives.
     */
    void initOnHomeActivity(Activity activity, IChannelCallback<String> callback);

    /** Opens the channel's login; the callback gets code 0 and the map's "result" on success. */
    void login(Activity activity, String extra, IChannelCallback<Map<String, Object>> callback);

    boolean isTTSdkAccount();

    void afterLogout(Context ctx, IChannelCallback<String> callback);

    /**
     * Default no-op. Together with the default registerGeneralCallback, which drops the callback,
     * a channel that overrides neither ignores actions and never answers them.
     */
    default void generalAction(JSONObject action) {
    }

    default void registerGeneralCallback(IChannelCallback<JSONObject> callback) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
