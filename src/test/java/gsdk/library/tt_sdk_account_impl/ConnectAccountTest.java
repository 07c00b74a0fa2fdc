/*
 * Checks two Rocket account calls against the local game server: connectAccount, which links a
 * Facebook sign-in to the guest saved in the login history, and bindUser, which binds the device's
 * guest account to the signed-in Facebook user. serverUser creates the accounts with a login POST
 * and returns them as UserInfoData. Every callback writes the shared answer field as a two-slot
 * array, and the test polls that field. For connectAccount, the platform sign-in launched on the
 * activity is answered by replaying its recorded intent through Rocket.onActivityResult.
 */
package gsdk.library.tt_sdk_account_impl;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Connecting a third-party account to the device's account, and binding the guest account (J9). */
@RunWith(ServerRunner.class)
public class ConnectAccountTest {
    /**
     * User type for both the Rocket calls and the server login in guestBindsOnce.
     */
    private static final int FACEBOOK = 6;
    /**
     * JUnit makes a new instance for each test, so this starts empty; guestBindsOnce clears it
     * between its two calls.
     */
    private final AtomicReference<UserInfoResult[]> answer = new AtomicReference<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game's callback: [success, failure]. */
    private IAccountCallback<UserInfoResult> answer() {
        // Each call gets a fresh callback, but all of them write the same field, so the latest
        // answer wins.
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                // Slot 0 holds a success and slot 1 a failure, with the other slot null, so a test
                // can tell which fired and print the failure.
                answer.set(new UserInfoResult[]{result, null});
            }

            @Override
            public void onFailed(UserInfoResult result) {
                answer.set(new UserInfoResult[]{null, result});
            }
        };
    }

    /**
     * Logs in the given platform account on the server and copies its user id, token and
     * sdk_open_id; the user type comes from the argument, not the answer.
     */
    private static UserInfoData serverUser(int userType, String account) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(GameServer.baseUrl() + "gsdk/account/login")
                .post(new FormBody.Builder().add("user_type", String.valueOf(userType)).add("platform_uid", account)
                        .add("aid", "1").build())
                .build()).execute()) {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            UserInfoData user = new UserInfoData();
            user.userId = data.getLong("user_id");
            user.token = data.getString("token");
            user.userType = userType;
            user.sdkOpenId = data.getString("sdk_open_id");
            return user;
        }
    }

    /** The game connects Facebook to the last history account (a guest): the connected user is current. */
    @Test
    public void connectGuestToFacebook() throws Exception {
        UserInfoData guest = serverUser(1, "guest-device");
        // Saving the guest as the latest login account is what connectAccount connects the
        // Facebook sign-in to.
        new AccountSaver().saveLoginAccount(guest);
        Rocket.getInstance().connectAccount(activity, FACEBOOK, answer());
        // connectAccount first launches the Facebook sign-in; the test waits for the recorded
        // intent and answers it with RESULT_OK.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("Facebook sign-in started", started);
        Rocket.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
        await(() -> answer.get() != null);
        assertNotNull(answer.get());
        // The message is the failure slot's text, so a failed connect shows the server's answer.
        assertNotNull(String.valueOf(answer.get()[1]), answer.get()[0]);
        assertEquals(0, answer.get()[0].gsdkError.getCode());
        assertTrue(Rocket.getInstance().isLogin());
        TTUserInfo current = AccountLoginManager2.getInstance().getTTUserInfo();
        // The current user keeps the guest's id but now has the FACEBOOK type, so the guest was
        // connected rather than replaced.
        assertEquals(guest.userId, current.getUserId());
        assertEquals(FACEBOOK, current.getUserType());
        assertTrue(activity.isFinishing());
    }

    /** The game binds the device's guest account to its Facebook account once; again, the server refuses. */
    @Test
    public void guestBindsOnce() throws Exception {
        UserInfoData facebook = serverUser(FACEBOOK, "fb-player");
        TTUserInfo user = new TTUserInfo();
        user.setUserId(facebook.userId);
        user.setToken(facebook.token);
        user.setUserType(FACEBOOK);
        AccountLoginManager2.getInstance().setTTUserInfo(user);
        // bindUser's return value of 0 only accepts the call; the result arrives through the
        // callback.
        assertEquals(0, Rocket.getInstance().bindUser(activity, answer()));
        await(() -> answer.get() != null);
        assertNotNull(answer.get());
        assertNotNull(String.valueOf(answer.get()[1]), answer.get()[0]);
        // Without clearing, the await below would be satisfied at once by the first answer.
        answer.set(null);
        Rocket.getInstance().bindUser(activity, answer());
        await(() -> answer.get() != null);
        assertNotNull(answer.get());
        // The second bind arrives in the failure slot with extra code -1105.
        assertEquals(-1105, answer.get()[1].gsdkError.getExtraErrorCode());
    }
}
