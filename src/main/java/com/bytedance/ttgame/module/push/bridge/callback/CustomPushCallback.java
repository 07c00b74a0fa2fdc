/*
 * Handles a received push by bringing the game's main activity to the front, whatever the push
 * info holds. The activity class name is read from the bundled config.json asset on every push,
 * then resolved by reflection and started. Any failure along the way is logged through SdkLog and
 * the push is dropped.
 */
package com.bytedance.ttgame.module.push.bridge.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.PushInfo;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPushCallback implements IPushCallback {

    private Context mContext;

    public CustomPushCallback(Context context) {
        this.mContext = context;
    }

    @Override
    public void onReceivedPush(@NotNull PushInfo info) {

        String activity = "";
        try {
            activity = getMainActivity(mContext);
        } catch (Exception e) {
            SdkLog.e("push: get main activity failed", e.toString());
            return;
        }

        if (TextUtils.isEmpty(activity)) {
            SdkLog.e("push", "not set main activity");
            return;
        }

        try {
            Intent intent = new Intent(mContext, Class.forName(activity));
            // NEW_TASK lets startActivity work from a non-activity context. CLEAR_TOP reuses an
            // existing instance of the activity by closing the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } catch (ClassNotFoundException e) {
            SdkLog.e("push: start activity", e.toString());
        }
    }

    private String getMainActivity(Context context) throws IOException, JSONException {
        // Expects JSON shaped as {"app": {"main_activity": "<fully qualified class name>"}}. If
        // app is missing, optJSONObject returns null and the next call throws, which
        // onReceivedPush catches and logs.
        InputStream in = context.getAssets().open("config.json");
        int length = in.available();
        byte[] buffer = new byte[length];
        in.read(buffer);
        String content = new String(buffer, "UTF-8");
        JSONObject appJson = new JSONObject(content);
        appJson = appJson.optJSONObject("app");
        String activity = appJson.optString("main_activity");
        return activity;
    }

}
