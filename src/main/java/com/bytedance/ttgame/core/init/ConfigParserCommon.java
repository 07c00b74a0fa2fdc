/*
 * Turns the JSON file bundled in the app's assets into a Config in one pass. parseConfig reads the
 * whole file as UTF-8 and copies each known key of the app object into a fresh SdkConfig. toMap
 * and toPlain then convert the channel object into nested Java maps and lists. Absent keys get the
 * org.json opt defaults (empty string, false, 0) or the fallbacks given below, so only an
 * unreadable file or bad JSON makes the parse fail. Nothing is cached, so each call reads the
 * asset again.
 */
package com.bytedance.ttgame.core.init;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the game's SDK config from assets/config.json: the "app" object gives the SdkConfig, the
 * "channel" object the channel config (the settings of the login and pay channel, e.g. "account").
 */
public class ConfigParserCommon {
    public static final String CONFIG_FILE = "config.json";

    /** The parsed config. channelConfig holds plain maps and lists, so it survives a Gson round trip. */
    public static class Config {
        public SdkConfig sdkConfig;
        public Map<String, Object> channelConfig;
    }

    /** Throws IllegalStateException when the file is missing or is not JSON. */
    public Config parseConfig(Context context) {
        JSONObject root;
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies 4 KB at a time until read reports the end; the whole text is buffered because
            // JSONObject needs it complete.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever the device's default charset is.
            root = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // A missing asset and malformed JSON both end up as this one unchecked exception with
            // the cause kept; try-with-resources has already closed the stream.
            throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
        }
        JSONObject app = root.optJSONObject("app");
        // A missing or non-object app entry becomes an empty object, so every field below takes
        // its default instead of failing, and rawConfig is that empty object.
        if (app == null) {
            app = new JSONObject();
        }
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.rawConfig = app;
        sdkConfig.appId = app.optString("app_id");
        sdkConfig.appName = app.optString("app_name");
        // Falls back to the installed package name when the key is absent.
        sdkConfig.packageName = app.optString("package_name", context.getPackageName());
        sdkConfig.channel = app.optString("channel");
        sdkConfig.channel_data = app.optString("channel_data");
        // These two go through setters rather than fields; an absent key passes an empty string.
        sdkConfig.setChannelOp(app.optString("channel_op"));
        sdkConfig.setPayChannelOp(app.optString("pay_channel_op"));
        sdkConfig.mainActivityName = app.optString("main_activity");
        sdkConfig.mIsDebug = app.optBoolean("debug");
        sdkConfig.mIsBoe = app.optBoolean("boe");
        sdkConfig.mIsSandBox = app.optBoolean("sandbox");
        sdkConfig.openLaunchTrace = app.optBoolean("open_launch_trace");
        sdkConfig.isNeedVisitor = app.optBoolean("need_visitor");
        sdkConfig.cleanApp = app.optBoolean("clean_app");
        // optLong gives 0 when the key is absent or not a number.
        sdkConfig.gsdkInitTimeout = app.optLong("init_timeout");
        sdkConfig.updateVersionCode = app.optInt("update_version_code");
        // The only numeric key with a non-zero fallback: 10 when server_region is absent.
        sdkConfig.serverRegion = app.optInt("server_region", 10);

        Config config = new Config();
        config.sdkConfig = sdkConfig;
        JSONObject channel = root.optJSONObject("channel");
        // A missing channel object still yields an empty, non-null map, so channelConfig from this
        // method is never null.
        config.channelConfig = toMap(channel != null ? channel : new JSONObject());
        return config;
    }

    private static Map<String, Object> toMap(JSONObject json) {
        // LinkedHashMap keeps the keys in the order json.keys() yields them.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Each value is converted recursively, so no JSONObject or JSONArray remains anywhere
            // in the result.
            map.put(key, toPlain(json.opt(key)));
        }
        return map;
    }

    /**
     * Maps a JSON value to plain Java: objects become maps, arrays become lists, JSON null becomes
     * Java null, and strings, numbers and booleans pass through. Example:
     * {"a":[1,null,{"b":true}]} becomes a map from a to the list [1, null, {b=true}].
     */
    private static Object toPlain(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL is a sentinel object, not null, and would otherwise end up inside the
        // map.
        return value == JSONObject.NULL ? null : value;
    }
}
