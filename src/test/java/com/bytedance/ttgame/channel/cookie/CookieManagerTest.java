/*
 * Drives Rocket's cookie switch calls against the GameServer. Each test first waits for init, then
 * signs a player in by logging in at the server and writing the open id and token into the SDK's
 * preferences. It then calls the query or modify method and waits for the callback.
 */
package com.bytedance.ttgame.channel.cookie;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The cookie switch of the signed-in account, through Rocket and the SDK server stand-in. */
@RunWith(ServerRunner.class)
public class CookieManagerTest {

    /**
     * Runs before each test so that no cookie call is made before init has succeeded.
     */
    @Before
    public void waitForInit() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
    }

    /** The user signed in as the account login leaves it: its open id and token in the SDK's config. */
    static void signIn(String device, String tokenOverride) throws Exception {
        // Logs in over plain OkHttp, not through the SDK, so only the stored preferences tell the
        // SDK who is signed in.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(GameServer.baseUrl() + "gsdk/account/login")
                .post(new FormBody.Builder().add("user_type", "1").add("device_id", device).add("aid", "1").build())
                .build()).execute()) {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // A non-null tokenOverride replaces the server's token, so a test can store one the
            // server refuses; commit writes synchronously, so the next Rocket call already reads
            // the new values.
            RuntimeEnvironment.getApplication().getSharedPreferences("gsdk_game_sdk_config", Context.MODE_PRIVATE).edit()
                    .putString("unique_id", data.getString("sdk_open_id"))
                    .putString("access_token", tokenOverride != null ? tokenOverride : data.getString("token"))
                    .commit();
        }
    }

    /**
     * A null argument means query; true or false means modify the switch to that value.
     */
    private static CookieResult call(Boolean modify) throws InterruptedException {
        AtomicReference<CookieResult> result = new AtomicReference<>();
        // Stays null until either callback runs, which is what the await below waits for; result
        // then holds the CookieResult from either path.
        AtomicReference<Boolean> ok = new AtomicReference<>();
        ICallback<CookieResult> callback = new ICallback<CookieResult>() {
            @Override
            public void onSuccess(CookieResult value) {
                ok.set(true);
                result.set(value);
            }

            @Override
            public void onFailed(CookieResult value) {
                ok.set(false);
                result.set(value);
            }
        };
        if (modify == null) {
            Rocket.getInstance().queryCookieSwitchStatus(callback);
        } else {
            Rocket.getInstance().modifyCookieSwitchStatus(modify, callback);
        }
        await(() -> ok.get() != null);
        // If await returns without a callback, this fails the test instead of returning a null
        // result.
        assertNotNull(ok.get());
        return result.get();
    }

    /** Switched on, the query reads it on; switched off again, off. */
    @Test
    public void switchIsKeptPerAccount() throws Exception {
        // A device id not used by the other test gives a fresh account, so its switch starts off.
        signIn("cookie-device", null);
        assertFalse(call(null).status);
        CookieResult on = call(true);
        assertTrue(on.status);
        assertEquals(0, on.gsdkError.getCode());
        assertTrue(call(null).status);
        assertFalse(call(false).status);
        assertFalse(call(null).status);
    }

    /** Without a login: -109800 and no request; a token the server refuses: -105999 with the server's -1101. */
    @Test
    public void errorCodes() throws Exception {
        // An empty unique_id counts as not logged in.
        RuntimeEnvironment.getApplication().getSharedPreferences("gsdk_game_sdk_config", Context.MODE_PRIVATE).edit()
                .putString("unique_id", "").commit();
        // Records the size of the server's request log first, so only the requests this call sends
        // are checked for a cookie_switch path.
        int before = GameServer.requests().size();
        CookieResult notLoggedIn = call(true);
        assertEquals(-109800, notLoggedIn.gsdkError.getCode());
        assertTrue(GameServer.requests().subList(before, GameServer.requests().size()).stream()
                .noneMatch(r -> r.contains("cookie_switch")));

        // A second device signs in with a token the server rejects; the SDK reports its own
        // -105999 and keeps the server's -1101 as the extra code.
        signIn("cookie-device-2", "not-a-token");
        CookieResult refused = call(null);
        assertEquals(-105999, refused.gsdkError.getCode());
        assertEquals(-1101, refused.gsdkError.getExtraErrorCode());
        assertFalse(refused.status);
    }
}
