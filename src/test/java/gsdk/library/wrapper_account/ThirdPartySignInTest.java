/*
 * Robolectric tests, run under ServerRunner, that drive each third-party sign-in through to the
 * passport on GameServer. setUp waits for the game application to finish init, sets up the account
 * SDK and the ServiceManager2 registry, and builds one activity. Each sign-in calls a platform
 * service's authorize, which starts a screen for result and returns an ActivityResultListener.
 * answer then plays the screen's reply into that listener. The Login and Bind subclasses catch
 * whichever callback fires, and assertions read the passport user's "connects" entries and
 * GameServer's request log.
 */
package gsdk.library.wrapper_account;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkTesting;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;
import gsdk.library.tt_sdk_account_impl.AccountHostProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J4 below the account screens: each platform's authenticator over its sign-in stand-in, the activity
 * result handed to the authenticator's handler, then the passport login on the server stand-in.
 */
@RunWith(ServerRunner.class)
public class ThirdPartySignInTest {
    /**
     * Shared by every authorize call in a test. Its shadow queues each activity started for
     * result, and answer reads from that queue. setUp builds it again before each test.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // Blocks until GameApplication reports init success, so the account SDK below is set up on
        // a finished init.
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        Application application = RuntimeEnvironment.getApplication();
        AccountSdkInit.init(new AccountHostProvider(application));
        // signIn and the tests look up each platform's service in this registry by interface, so
        // the registry must be filled before any test runs.
        ServiceManager2.init(application, new FacebookInitializer(), new AccountServiceProvider2("google-client"),
                new LineAuthProvider("line-channel"), new TwitterAuthProvider("tw-key", "tw-secret"),
                new KakaoAuthProvider(), new VkAuthProvider());
        // setup() moves the activity through create, start and resume, so the services can start
        // screens from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The passport login of one platform, with its outcome. */
    private static final class Login extends LoginApi2 {
        /**
         * success and error are each set by one callback. AtomicReference makes a value set on any
         * thread visible to the polling in await.
         */
        final AtomicReference<BindResult> success = new AtomicReference<>();
        final AtomicReference<BindResult> error = new AtomicReference<>();

        Login(String appId, String platform) {
            super(RuntimeEnvironment.getApplication(), appId, platform);
        }

        @Override
        public void onLoginSuccess(BindResult result) {
            success.set(result);
        }

        @Override
        public void onLoginError(BindResult result) {
            error.set(result);
        }

        /**
         * Polls until either callback has fired. If both are set, success is returned, otherwise
         * the error result is.
         */
        BindResult await() throws InterruptedException {
            SdkTesting.await(() -> success.get() != null || error.get() != null);
            return success.get() != null ? success.get() : error.get();
        }
    }

    /** The sign-in screen answers: RESULT_OK with the request's own data (the user agreed), else a cancel. */
    private void answer(ActivityResultListener handler, boolean agree) {
        // This takes the oldest unanswered start from the shadow's queue. So each answer must
        // follow exactly one authorize, or a reply reaches the wrong handler. Null here means the
        // service started no screen for result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the platform's sign-in screen was started", started);
        // Agreeing hands back the started intent itself as the result data, under the same request
        // code. Refusing sends RESULT_CANCELED with null data.
        handler.onActivityResult(started.requestCode, agree ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                agree ? started.intent : null);
    }

    private BindResult signIn(String platform, boolean agree) throws Exception {
        // The app id is the platform name plus "-app", so "line" gives "line-app".
        Login login = new Login(platform + "-app", platform);
        ActivityResultListener handler;
        switch (platform) {
            case "facebook":
                handler = ServiceManager2.getService(FacebookAuthService.class)
                        .loginWithReadPermissions(activity, Collections.singletonList("public_profile"), login);
                break;
            case "google":
                handler = ServiceManager2.getService(GoogleAuthService.class).authorize(activity, 1, login);
                break;
            case "line":
                handler = ServiceManager2.getService(LineAuthService.class).authorize(activity, login);
                break;
            case "twitter":
                handler = ServiceManager2.getService(TwitterAuthService.class).authorize(activity, login);
                break;
            case "kakaotalk":
                handler = ServiceManager2.getService(KakaoAuthService.class).authorize(activity, login);
                break;
            // Any name not matched above falls through to VK, so a misspelled platform signs in
            // with VK without any error.
            default:
                handler = ServiceManager2.getService(VkAuthService.class).authorize(activity, login);
                break;
        }
        // Must come after the authorize call, because it reads the screen that the service has
        // just started.
        answer(handler, agree);
        return login.await();
    }

    /**
     * Returns the first entry in the user data's "connects" array whose "platform" equals the
     * name, or null if there is none. getJSONArray throws if the key is missing.
     */
    private static JSONObject connect(BindResult result, String platform) throws Exception {
        JSONArray connects = result.userInfo.getUserData().getJSONArray("connects");
        for (int i = 0; i < connects.length(); i++) {
            if (platform.equals(connects.getJSONObject(i).getString("platform"))) {
                return connects.getJSONObject(i);
            }
        }
        return null;
    }

    /** Each platform signs in and the passport logs in the same passport user for the same account again. */
    @Test
    public void everyPlatformSignsInToThePassport() throws Exception {
        for (String platform : new String[]{"facebook", "google", "line", "twitter", "kakaotalk", "vk"}) {
            BindResult first = signIn(platform, true);
            assertTrue(platform + ": " + first.errorMsg, first.success);
            assertTrue(first.userInfo.getUserId() > 0);
            assertNotNull(platform, connect(first, platform));
            // Signs in again with the same platform and account, and expects the same passport
            // user id as the first sign-in.
            assertEquals(platform, first.userInfo.getUserId(), signIn(platform, true).userInfo.getUserId());
        }
        // GameServer.requests() logs every request as a string. At least one of them must hit the
        // passport login path.
        assertTrue(GameServer.requests().stream().anyMatch(r -> r.contains("passport/auth/login")));
    }

    /** Facebook's and Kakao's expiry reach the passport (expires_in); LINE's token goes without one. */
    @Test
    public void expiryTravelsWithTheToken() throws Exception {
        long now = System.currentTimeMillis();
        // Facebook's expires_in is compared with the wall clock, so it must be an absolute time in
        // milliseconds.
        assertTrue(connect(signIn("facebook", true), "facebook").getLong("expires_in") > now);
        long kakao = connect(signIn("kakaotalk", true), "kakaotalk").getLong("expires_in");
        // Kakao's value is a duration: above zero and at most 12 × 3600 × 1000 = 43,200,000 ms.
        assertTrue(kakao > 0 && kakao <= 12L * 3600 * 1000);
        assertEquals(0, connect(signIn("line", true), "line").getLong("expires_in"));
    }

    /**
     * A cancelled sign-in ends in onLoginError with -2 and sends no passport request; Twitter and Kakao
     * report a cancel as a failure with the SDK's message (-1).
     */
    @Test
    public void cancelAndFailureReachOnLoginError() throws Exception {
        // The log size before this test. The subList at the end then checks only the requests made
        // by these sign-ins.
        int before = GameServer.requests().size();
        for (String platform : new String[]{"facebook", "google", "line", "vk"}) {
            BindResult result = signIn(platform, false);
            assertEquals(platform, LoginApi2.ERROR_CANCEL, result.error);
            assertNull(result.userInfo);
        }
        // Twitter and Kakao fail with ERROR_PLATFORM and the SDK's own message, unlike the four
        // platforms above.
        BindResult twitter = signIn("twitter", false);
        assertEquals(LoginApi2.ERROR_PLATFORM, twitter.error);
        assertEquals("Authorize failed.", twitter.errorMsg);
        BindResult kakao = signIn("kakaotalk", false);
        assertEquals(LoginApi2.ERROR_PLATFORM, kakao.error);
        assertEquals("CANCELED_OPERATION", kakao.errorMsg);
        assertTrue(GameServer.requests().subList(before, GameServer.requests().size()).stream()
                .noneMatch(r -> r.contains("passport/")));
    }

    /** A platform id the passport does not know: the server's error code and description reach onLoginError. */
    @Test
    public void passportErrorReachesOnLoginError() throws Exception {
        // A null app id still reaches the passport. The server's error code and message come back
        // through onLoginError.
        Login login = new Login(null, "line");
        ActivityResultListener handler = ServiceManager2.getService(LineAuthService.class).authorize(activity, login);
        answer(handler, true);
        BindResult result = login.await();
        assertEquals(1001, result.error);
        assertEquals("missing parameter: platform_app_id", result.errorMsg);
        Intent none = null;
        // a result for another request code is ignored by LINE's handler
        Login other = new Login("line-app", "line");
        // Request code 99 is not the one LINE's authorize used. The screen this authorize starts
        // is never answered. It is the test's last start, so no later answer can read it by
        // mistake.
        ServiceManager2.getService(LineAuthService.class).authorize(activity, other).onActivityResult(99, Activity.RESULT_OK, none);
        // Runs everything posted to the main looper, so a callback the handler had posted would
        // run before the null checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(other.success.get());
        assertNull(other.error.get());
    }

    /** The passport bind of one platform's account (BindApi) after its sign-in, with its outcome. */
    private static final class Bind extends BindApi {
        final AtomicReference<BindResult> success = new AtomicReference<>();
        final AtomicReference<BindResult> error = new AtomicReference<>();
        /**
         * Holds the user id that onBindExist reports for the passport user who already owns the
         * platform account.
         */
        final AtomicReference<String> existingOwner = new AtomicReference<>();

        Bind(String appId, String platform) {
            super(RuntimeEnvironment.getApplication(), appId, platform);
        }

        @Override
        public void onBindSuccess(BindResult result) {
            success.set(result);
        }

        @Override
        public void onBindError(BindResult result) {
            error.set(result);
        }

        @Override
        public void onBindExist(BindResult result, String bindKey, String userId, String portraitUrl,
                                ContinueCallback next) {
            existingOwner.set(userId);
            // Goes on with the bind after the conflict. The bindToTheSignedInUser test then waits
            // for onBindError.
            next.doNext();
        }
    }

    /**
     * J9 on the passport: a LINE account binds to the user signed in with Facebook; the LINE account of another
     * passport user reports that user (onBindExist) and, going on, ends in onBindError.
     */
    @Test
    public void bindToTheSignedInUser() throws Exception {
        long lineUser = signIn("line", true).userInfo.getUserId();
        // Facebook signs in last, so its user is the one that the Twitter bind below attaches to.
        long facebookUser = signIn("facebook", true).userInfo.getUserId();
        assertTrue(lineUser != facebookUser);

        Bind bind = new Bind("twitter-app", "twitter");
        // Twitter's authorize takes the Bind where signIn passes a Login.
        ActivityResultListener handler = ServiceManager2.getService(TwitterAuthService.class).authorize(activity, bind);
        answer(handler, true);
        // Waits for either outcome. If the error came instead, success.get() is null and the next
        // line fails with a NullPointerException.
        await(() -> bind.success.get() != null || bind.error.get() != null);
        assertEquals(facebookUser, bind.success.get().userInfo.getUserId());
        assertNotNull(connect(bind.success.get(), "twitter"));

        Bind taken = new Bind("line-app", "line");
        answer(ServiceManager2.getService(LineAuthService.class).authorize(activity, taken), true);
        // Only the error is waited for, because onBindExist continues the bind, which then fails.
        await(() -> taken.error.get() != null);
        // The owner is reported as a string, so the LINE user id is compared through
        // String.valueOf.
        assertEquals(String.valueOf(lineUser), taken.existingOwner.get());
        assertEquals(BindApi.ERROR_BIND_EXIST, taken.error.get().error);
    }
}
