/*
 * Drives the cookie-switch bridge calls through AntiAddictionModuleTest.call, which sends them
 * down the Unity tunnel. Before any login, the query answers -109800. The test then logs in as a
 * guest directly against the game server with OkHttp. It writes the returned open id and token
 * into the SDK's shared preferences, so the bridge sees a signed-in account. Switching on and off
 * is checked both in the modify answers and in a later query.
 */
package com.bytedance.ttgame.module.account.bridge;

import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.antiaddiction.bridge.AntiAddictionModuleTest;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The user-info bridge module through the Unity tunnel: the cookie switch of the signed-in account. */
@RunWith(ServerRunner.class)
public class UploadUserInfoModuleTest {

    /** Switched on through the tunnel, the query through it reads on; without a login it answers -109800. */
    @Test
    public void cookieSwitchThroughTunnel() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        waitFor(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()), 10_000);
        assertEquals(-109800, AntiAddictionModuleTest.call("queryCookieSwitchStatus", "{}").getInt("code"));
        // try-with-resources closes the response and its body once the login fields are read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(GameServer.baseUrl() + "gsdk/account/login")
                .post(new FormBody.Builder().add("user_type", "1").add("device_id", "bridge-device").add("aid", "1").build())
                .build()).execute()) {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // commit() writes synchronously, so the open id and token are stored before the next
            // bridge call reads them.
            app.getSharedPreferences("gsdk_game_sdk_config", Context.MODE_PRIVATE).edit()
                    .putString("unique_id", data.getString("sdk_open_id"))
                    .putString("access_token", data.getString("token")).commit();
        }
        JSONObject on = AntiAddictionModuleTest.call("modifyCookieSwitchStatus", "{\"status\":true}");
        assertEquals(0, on.getInt("code"));
        assertTrue(on.getBoolean("status"));
        assertTrue(AntiAddictionModuleTest.call("queryCookieSwitchStatus", "{}").getBoolean("status"));
        // Turning the switch back off answers status false directly in the modify result.
        assertFalse(AntiAddictionModuleTest.call("modifyCookieSwitchStatus", "{\"status\":false}").getBoolean("status"));
    }
}
