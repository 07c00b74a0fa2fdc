/*
 * Exercises the passport wrapper's one-tap (carrier) login and mobile bind steps against the local
 * server. Each step is an anonymous subclass of QuickAuthBase, QuickLoginBase, MobileBindBase or
 * ForceBindBase whose success and error callbacks fill an Outcome. The test then starts the step
 * by calling onSuccess with a bundle shaped as the carrier's answer. setUp waits for SDK init and
 * then calls AccountSdkInit.init with an AccountHostProvider, in that order, before any step runs.
 * The server's request log is counted to show that a step cancelled before the carrier's answer
 * sends nothing.
 */
package gsdk.library.wrapper_account;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkTesting;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;
import gsdk.library.tt_sdk_account_impl.AccountHostProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The passport's one-tap (carrier) login and binds, with the forced rebind of a number bound elsewhere (J9). */
@RunWith(ServerRunner.class)
public class PassportOneTapTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        GameApplication game = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(game.getInitResult()));
        app = RuntimeEnvironment.getApplication();
        // Passport init comes after SDK init and before any step is created.
        AccountSdkInit.init(new AccountHostProvider(app));
    }

    /**
     * access_token is the value the server tells carrier numbers apart by in these tests.
     */
    private static Bundle carrier(String token) {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", token);
        bundle.putString("net_type", "mobile");
        return bundle;
    }

    /** [success value or null, error or null] of a one-tap step. */
    private static final class Outcome {
        /**
         * Exactly one of the two is expected to be set; await returns once either is.
         */
        final AtomicReference<Object> success = new AtomicReference<>();
        final AtomicReference<AuthError> error = new AtomicReference<>();

        void await() throws InterruptedException {
            // Qualified because this method's own name would otherwise shadow the static import.
            SdkTesting.await(() -> success.get() != null || error.get() != null);
            assertTrue("answered", success.get() != null || error.get() != null);
        }
    }

    /**
     * register picks QuickAuthBase, which registers the number; otherwise QuickLoginBase logs in
     * an existing number.
     */
    private Outcome quickLogin(String token, boolean register) throws InterruptedException {
        Outcome outcome = new Outcome();
        if (register) {
            new QuickAuthBase(app) {
                @Override
                public void onLoginSuccess(LoginResult2 result) {
                    outcome.success.set(result);
                }

                @Override
                public void onLoginError(AuthError error) {
                    outcome.error.set(error);
                }
            }.onSuccess(carrier(token));
        } else {
            new QuickLoginBase(app) {
                @Override
                public void onLoginSuccess(LoginResult2 result) {
                    outcome.success.set(result);
                }

                @Override
                public void onLoginError(AuthError error) {
                    outcome.error.set(error);
                }
            }.onSuccess(carrier(token));
        }
        outcome.await();
        return outcome;
    }

    private static long userOf(Outcome login) {
        // Throws if the step failed, because success is then null.
        return ((LoginResult2) login.success.get()).mUserInfo.getUserId();
    }

    /** The carrier's token logs in (registering the number); the same number logs in the same user again. */
    @Test
    public void oneTapLogin() throws Exception {
        long user = userOf(quickLogin("carrier-a", true));
        assertTrue(user > 0);
        assertEquals(user, userOf(quickLogin("carrier-a", false)));
        // A token the server does not know fails with platform code "1011".
        assertEquals("1011", quickLogin("carrier-unknown", false).error.get().platformErrorCode);
    }

    /**
     * A number bound to another user: the plain bind fails with 1030, the forced bind moves it to the signed-in
     * user, and the number then logs in that user; a step cancelled before the carrier's answer sends nothing.
     */
    @Test
    public void forcedRebindMovesTheNumber() throws Exception {
        long owner = userOf(quickLogin("carrier-b", true));
        // other is logged in last, so it is the signed-in user the bind steps below act for.
        long other = userOf(quickLogin("carrier-c", true));
        assertTrue(owner != other);

        Outcome bind = new Outcome();
        new MobileBindBase(app) {
            @Override
            public void onBindSuccess(NetworkErrorHelper<BindInfo> result) {
                bind.success.set(result);
            }

            @Override
            public void onBindError(AuthError error) {
                bind.error.set(error);
            }
        }.onSuccess(carrier("carrier-b"));
        bind.await();
        // carrier-b already belongs to owner, so the plain bind fails with "1030".
        assertEquals("1030", bind.error.get().platformErrorCode);

        Outcome force = new Outcome();
        new ForceBindBase(app, "profile") {
            @Override
            public void onBindSuccess(NetworkErrorHelper<MobileBindInfo> result) {
                force.success.set(result);
            }

            @Override
            public void onBindError(AuthError error) {
                force.error.set(error);
            }
        }.onSuccess(carrier("carrier-b"));
        force.await();
        assertNull(force.error.get());
        // After the forced bind, carrier-b logs in other rather than owner.
        assertEquals(other, userOf(quickLogin("carrier-b", false)));

        // Request count taken before the cancelled step, compared at the end.
        int requests = GameServer.requests().size();
        Outcome cancelled = new Outcome();
        QuickAuthBase step = new QuickAuthBase(app) {
            @Override
            public void onLoginSuccess(LoginResult2 result) {
                cancelled.success.set(result);
            }

            @Override
            public void onLoginError(AuthError error) {
                cancelled.error.set(error);
            }
        };
        // Cancel comes before the carrier's answer, so onSuccess must send nothing.
        step.cancel();
        step.onSuccess(carrier("carrier-d"));
        // Idling the main looper, sleeping 200 ms and idling again gives any background request
        // time to run and post its result before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cancelled.success.get());
        assertNotNull(GameServer.requests());
        assertEquals(requests, GameServer.requests().size());
    }
}
