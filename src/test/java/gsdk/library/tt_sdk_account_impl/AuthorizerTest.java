/*
 * Runs third-party sign-in through the account implementation's Authorizer. authorize starts a
 * platform's sign-in activity, and the test reads the started intent from the activity's shadow
 * and feeds it back as an activity result. The outcome arrives through a callback that records
 * response, error code and message. The tests check the passport user each platform gives, a full
 * login through Rocket.loginNoUI that goes on to the base account, and the cancelled, unconfigured
 * and repeated results.
 */
package gsdk.library.tt_sdk_account_impl;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkTesting;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * J4 through the account implementation: AuthorizerImpl over the sign-in stand-ins, the activity result handed
 * to AuthorizerImpl.onActivityResult, the passport step and, for a login, the base account's login.
 */
@RunWith(ServerRunner.class)
public class AuthorizerTest {
    private Activity activity;
    /**
     * Built once per test from AuthorizeServiceProvider after SDK init.
     */
    private Authorizer authorizer;

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        authorizer = AuthorizeServiceProvider.provideAuthorizeService();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** [response or null, error code, message] of a third-party authorisation or login. */
    private static class Outcome implements AuthorizeService.LoginTypeCallback {
        /**
         * Set by either callback; a success is stored with error code 0 and no message, so tests
         * can read index 1 alone.
         */
        final AtomicReference<Object[]> result = new AtomicReference<>();

        @Override
        public void onSuccess(UserInfoResponse response) {
            result.set(new Object[]{response, 0, null});
        }

        @Override
        public void onFailed(int errorCode, String errorMsg, String failResponse) {
            result.set(new Object[]{null, errorCode, errorMsg});
        }

        /**
         * Blocks until an answer is stored, and fails when none came.
         */
        Object[] await() throws InterruptedException {
            SdkTesting.await(() -> result.get() != null);
            assertNotNull("answered", result.get());
            return result.get();
        }
    }

    /** An authorisation alone: the passport's user comes back, no login follows. */
    private static final class AuthOutcome extends Outcome implements AuthorizeService.AuthorizeCallback {
    }

    /** Starts the platform's sign-in and answers it through AuthorizerImpl.onActivityResult (RESULT_OK: agreed). */
    private Object[] run(LoginPlatform platform, Outcome outcome, boolean agree) throws InterruptedException {
        authorizer.authorize(activity, platform, outcome, null);
        // The sign-in is an activity started for result; its request code and intent are what the
        // result must carry back.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(platform + " sign-in started", started);
        // Agreeing returns RESULT_OK with the sign-in's own intent as data; refusing returns
        // RESULT_CANCELED with no data.
        authorizer.onActivityResult(started.requestCode, agree ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                agree ? started.intent : null);
        return outcome.await();
    }

    /** Each configured platform authorises to its passport user, the same one for the same account again. */
    @Test
    public void authorisationGivesThePassportUser() throws Exception {
        for (LoginPlatform platform : new LoginPlatform[]{LoginPlatform.Facebook, LoginPlatform.Google,
                LoginPlatform.Line, LoginPlatform.Twitter, LoginPlatform.Kakao}) {
            // Each platform runs twice; the second run must yield the same passport user id, which
            // must be positive.
            Object[] first = run(platform, new AuthOutcome(), true);
            // The message puts the platform and its error text into any failure.
            assertEquals(platform + ": " + first[2], 0, first[1]);
            long passportUser = ((UserInfoResponse) first[0]).data.ttUserId;
            assertTrue(passportUser > 0);
            assertEquals(passportUser, ((UserInfoResponse) run(platform, new AuthOutcome(), true)[0]).data.ttUserId);
        }
    }

    /**
     * The game's third-party login without UI (Facebook, 6): the sign-in's result comes back through
     * Rocket.onActivityResult, then the passport step and the base account's login; the user is logged in.
     */
    @Test
    public void loginGoesOnToTheBaseAccount() throws Exception {
        // Marks the request log so only this login's requests are checked at the end.
        int mark = GameServer.requests().size();
        AtomicReference<UserInfoResult[]> login = new AtomicReference<>();
        // User type 6 selects the Facebook sign-in, and the stored user type checked below carries
        // the same 6.
        Rocket.getInstance().loginNoUI(activity, 6, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                login.set(new UserInfoResult[]{result, null});
            }

            @Override
            public void onFailed(UserInfoResult result) {
                login.set(new UserInfoResult[]{null, result});
            }
        });
        // The sign-in is started asynchronously, so the shadow is peeked until it appears, then
        // taken.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("Facebook sign-in started", started);
        // The result is handed to Rocket.onActivityResult, which has to reach the Authorizer's
        // sign-in in flight.
        Rocket.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
        await(() -> login.get() != null);
        assertNotNull(login.get());
        // The failure slot must be empty; if it is not, its text becomes the message.
        assertNull(String.valueOf(login.get()[1]), login.get()[1]);
        assertEquals(0, login.get()[0].gsdkError.getCode());
        assertTrue(Rocket.getInstance().isLogin());
        assertEquals(6, AccountResponseManager.getInstance().getTTUserInfo().getUserType());
        assertNotNull(AccountResponseManager.getInstance().getTTUserInfo().getToken());
        // The passport step has to come first: gsdk/account/login must appear after
        // passport/auth/login in this login's requests.
        String requests = GameServer.requests().subList(mark, GameServer.requests().size()).toString();
        assertTrue(requests, requests.indexOf("passport/auth/login") >= 0
                && requests.indexOf("gsdk/account/login") > requests.indexOf("passport/auth/login"));
    }

    /**
     * A cancelled sign-in fails with -100001; an unconfigured platform starts no sign-in; the activity result
     * reaches only the sign-in in flight, once.
     */
    @Test
    public void cancelUnconfiguredAndStaleResults() throws Exception {
        Object[] cancelled = run(LoginPlatform.Line, new AuthOutcome(), false);
        assertNull(cancelled[0]);
        assertEquals(-100001, cancelled[1]);

        String vkId = SdkConfig2.PlatformConfig.vkPlatFormId;
        // The platform id is cleared only around the call and restored in finally, so later tests
        // see it configured again.
        SdkConfig2.PlatformConfig.vkPlatFormId = null;
        try {
            authorizer.authorize(activity, LoginPlatform.Vk, new AuthOutcome(), null);
        } finally {
            SdkConfig2.PlatformConfig.vkPlatFormId = vkId;
        }
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Outcome google = new AuthOutcome();
        authorizer.authorize(activity, LoginPlatform.Google, google, null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The first delivery completes the Google sign-in.
        authorizer.onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
        google.await();
        Outcome late = new AuthOutcome();
        // The same result is delivered again after the sign-in has finished.
        authorizer.onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
        // Idling runs anything the repeated delivery posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(late.result.get());
        // The Google outcome still holds its success code, so the repeat didn't overwrite it with
        // a failure.
        assertEquals(0, google.result.get()[1]);
    }
}
