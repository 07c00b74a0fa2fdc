/*
 * Hands every channel key over at once as one JSONObject.
 */
package com.bytedance.ttgame.module.share.api.depend;

import org.json.JSONObject;

/** The channels' app keys, by channel name ("douyin", "tiktok", "facebook", ...). */
public interface ITTShareKeyConfig {
    JSONObject getKeys();
}
