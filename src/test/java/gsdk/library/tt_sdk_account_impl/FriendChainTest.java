/*
 * Checks the friend chain calls against the local server, both through Rocket and through
 * FriendChainApi directly. The user helper creates server users by logging in with the FACEBOOK
 * user type and a platform uid. For the signed-in user it writes the token to shared preferences
 * and sets that user as current, which is the state the friend chain calls run with. call turns
 * each callback-based call into a [success flag, value] pair, and the tests compare the flag and
 * fields of the value.
 */
package gsdk.library.tt_sdk_account_impl;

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
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The friend chain of a platform (FriendChainApi) on the SDK server stand-in. */
@RunWith(ServerRunner.class)
public class FriendChainTest {
    /**
     * Used both as the login's user_type and as the platform argument of the friend chain calls.
     */
    private static final int FACEBOOK = 3;

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
    }

    /** A user of the server signed in with a platform account; signIn also makes it the SDK's current token. */
    private static long user(String account, boolean signIn) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(GameServer.baseUrl() + "gsdk/account/login")
                .post(new FormBody.Builder().add("user_type", String.valueOf(FACEBOOK)).add("platform_uid", account)
                        .add("aid", "1").build())
                .build()).execute()) {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // Only the signed-in user changes the token and the current user; other calls just
            // create the account and return its id.
            if (signIn) {
                // The token is stored under access_token in gsdk_game_sdk_config; the same helper
                // plants a bad token later.
                token(data.getString("token"));
                TTUserInfo user = new TTUserInfo();
                user.setUserId(data.getLong("user_id"));
                user.setToken(data.getString("token"));
                AccountLoginManager2.getInstance().setTTUserInfo(user);
            }
            return data.getLong("user_id");
        }
    }

    private static void token(String token) {
        // commit writes synchronously, so the token is in place before the next request.
        RuntimeEnvironment.getApplication().getSharedPreferences("gsdk_game_sdk_config", Context.MODE_PRIVATE).edit()
                .putString("access_token", token).commit();
    }

    /**
     * Callers pass the type argument explicitly because the lambda alone cannot fix T.
     */
    private static <T> Object[] call(Consumer<ICallback<T>> request) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        request.accept(new ICallback<T>() {
            @Override
            public void onSuccess(T value) {
                // The Boolean records which callback fired, and the value is kept beside it.
                result.set(new Object[]{true, value});
            }

            @Override
            public void onFailed(T value) {
                result.set(new Object[]{false, value});
            }
        });
        await(() -> result.get() != null);
        assertNotNull(result.get());
        return result.get();
    }

    /** The game asks for a Facebook user's friend chain: it has it; its friends are the game's other Facebook players. */
    @Test
    public void permissionAndFriends() throws Exception {
        // The friend is created first without signing in, then "fb-me" signs in and becomes
        // current.
        long friend = user("fb-friend", false);
        user("fb-me", true);
        Object[] permission = FriendChainTest.<ChainPermissionResult>call(
                cb -> Rocket.getInstance().hasOpenFriendChainPermission(FACEBOOK, cb));
        assertEquals(true, permission[0]);
        assertTrue(((ChainPermissionResult) permission[1]).hasPermission);
        Object[] info = FriendChainTest.<FriendChainInfoResult>call(
                cb -> Rocket.getInstance().showFriendChainInfo(FACEBOOK, true, cb));
        assertEquals(true, info[0]);
        // The friends data, as text, must contain the friend's user id and a role_info entry.
        String friends = ((FriendChainInfoResult) info[1]).data.get("friends").toString();
        assertTrue(friends, friends.contains(String.valueOf(friend)) && friends.contains("role_info"));
    }

    /** Another platform: no permission, and its info fails with the server's code; a refused token keeps -1101. */
    @Test
    public void otherPlatformAndBadToken() throws Exception {
        user("fb-other", true);
        // FriendChainApi answers with raw responses that carry code, message and data, rather than
        // Rocket's result objects.
        Object[] permission = FriendChainTest.<ChainPermissionResponse>call(
                cb -> FriendChainApi.hasOpenFriendChainPermission(4, cb));
        assertEquals(true, permission[0]);
        assertFalse(((ChainPermissionResponse) permission[1]).data.hasPermission);
        Object[] info = FriendChainTest.<FriendChainInfoResponse>call(cb -> FriendChainApi.showFriendChainInfo(4, false, cb));
        assertEquals(false, info[0]);
        // The info call for platform 4 fails with -1106.
        assertEquals(-1106, ((FriendChainInfoResponse) info[1]).code);

        // Once the stored token is replaced, the next call fails with -1101 and the message
        // "invalid token".
        token("not-a-token");
        Object[] refused = FriendChainTest.<ChainPermissionResponse>call(
                cb -> FriendChainApi.hasOpenFriendChainPermission(FACEBOOK, cb));
        assertEquals(false, refused[0]);
        assertEquals(-1101, ((ChainPermissionResponse) refused[1]).code);
        assertEquals("invalid token", ((ChainPermissionResponse) refused[1]).message);
    }
}
