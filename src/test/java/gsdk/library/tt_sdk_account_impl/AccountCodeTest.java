/*
 * Runs the account code and succession code flows of the game API against the local game server.
 * Each test first logs a device in directly over HTTP and installs the returned user and token in
 * AccountLoginManager2, so the SDK's calls act as that user. A blocking helper turns each
 * asynchronous SDK call into a [success, value] array. The flows create a code, read it back,
 * change its password, clear the current user and log in again with the code, expecting the
 * original user id. A further test checks the local password rules and the server's refusals.
 */
package gsdk.library.tt_sdk_account_impl;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The account code and its password (AccountCodeManager) on the server stand-in's sdk/account/account_code. */
@RunWith(ServerRunner.class)
public class AccountCodeTest {
    /**
     * A started plain activity, needed by the password change and code login calls.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // Waits for SDK init to report success, because the account calls below depend on it.
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The current user as a login leaves it: a user of the server with its token. */
    private static long signIn(String device) throws Exception {
        // Posts user_type 1, the device id and aid 1 to the server's login route;
        // try-with-resources closes the response once its body is read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(GameServer.baseUrl() + "gsdk/account/login")
                .post(new FormBody.Builder().add("user_type", "1").add("device_id", device).add("aid", "1").build())
                .build()).execute()) {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            TTUserInfo user = new TTUserInfo();
            user.setUserId(data.getLong("user_id"));
            user.setToken(data.getString("token"));
            user.setUserType(1);
            // Installing the user here is what makes later SDK calls carry this token; the id is
            // returned so a later login can be compared with it.
            AccountLoginManager2.getInstance().setTTUserInfo(user);
            return data.getLong("user_id");
        }
    }

    /** [success?, result] of one call. */
    private static <T> Object[] call(Consumer<ICallback<T>> request) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        // Either callback stores [flag, value], so a failure also ends the wait below.
        request.accept(new ICallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(new Object[]{true, value});
            }

            @Override
            public void onFailed(T value) {
                result.set(new Object[]{false, value});
            }
        });
        await(() -> result.get() != null);
        // Fails the test here when no answer came, rather than with a NullPointerException at the
        // caller's cast.
        assertNotNull(result.get());
        return result.get();
    }

    /** The game's calls: create, query, change the password, then log in with the code and the new password. */
    @Test
    public void createQueryChangeAndLogin() throws Exception {
        long userId = signIn("code-device");
        // The explicit type witness fixes T, which the lambda alone can't supply; created[1] is
        // then cast to the result type.
        Object[] created = AccountCodeTest.<AccountCodeResult>call(cb -> Rocket.getInstance().createAccountCode("Abcd1234", cb));
        assertEquals(true, created[0]);
        String code = ((AccountCodeResult) created[1]).accountCode;
        assertNotNull(code);
        assertEquals("Abcd1234", ((AccountCodeResult) created[1]).accountPassword);
        Object[] queried = AccountCodeTest.<AccountCodeResult>call(cb -> Rocket.getInstance().queryAccountCode(cb));
        assertEquals(code, ((AccountCodeResult) queried[1]).accountCode);
        assertEquals(true, AccountCodeTest.<AccountCodeResult>call(
                cb -> Rocket.getInstance().modifyAccountPassword(activity, "Abcd1234", "Wxyz5678", cb))[0]);

        // Clearing the current user means the login below has to restore it from the code and the
        // new password.
        AccountLoginManager2.getInstance().setTTUserInfo(null);
        Object[] login = AccountCodeTest.<UserInfoResult>call(
                cb -> Rocket.getInstance().accountCodeLogin(activity, code, "Wxyz5678", account(cb)));
        assertEquals(true, login[0]);
        // The code logs in the user that signIn created, so the ids match.
        assertEquals(userId, AccountLoginManager2.getInstance().getTTUserInfo().getUserId());
        assertTrue(Rocket.getInstance().isLogin());
    }

    /**
     * The succession code is the account code: created with its password, queried, its password changed (no old
     * password asked), it logs the same user in again with the new password.
     */
    @Test
    public void successionCodeLogin() throws Exception {
        long userId = signIn("succession-device");
        // The succession calls take an IAccountCallback, so account(cb) adapts the recording
        // callback.
        assertEquals(true, AccountCodeTest.<SuccessionCodeResult>call(
                cb -> Rocket.getInstance().createSuccessionCode("Pass1234", account(cb)))[0]);
        Object[] queried = AccountCodeTest.<SuccessionCodeResult>call(
                cb -> Rocket.getInstance().querySuccessionCode(account(cb)));
        String code = ((SuccessionCodeResult) queried[1]).successionCode;
        assertNotNull(code);
        assertEquals(true, AccountCodeTest.<SuccessionCodeResult>call(
                cb -> Rocket.getInstance().changeSuccessionCode(activity, "Wxyz5678", account(cb)))[0]);
        AccountLoginManager2.getInstance().setTTUserInfo(null);
        SuccessionCodeInfo info = new SuccessionCodeInfo();
        info.successionCode = code;
        info.password = "Wxyz5678";
        assertEquals(true, AccountCodeTest.<UserInfoResult>call(
                cb -> Rocket.getInstance().loginNoUIWithSuccessionCode(activity, info, account(cb)))[0]);
        assertEquals(userId, AccountLoginManager2.getInstance().getTTUserInfo().getUserId());
    }

    /** The game's account callback as an ICallback. */
    private static <T> IAccountCallback<T> account(ICallback<T> callback) {
        // Forwards each result unchanged, so call can record the outcome of APIs that take an
        // IAccountCallback.
        return new IAccountCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(T result) {
                callback.onFailed(result);
            }
        };
    }

    /**
     * The password rules (8 to 20 characters, letters and digits, two kinds of them) stop a call before any
     * request; a wrong password on the server gives -105999 with the server's code.
     */
    @Test
    public void passwordRulesAndServerRefusals() throws Exception {
        signIn("code-device-2");
        // Marks the request log so only the requests made by the rejected calls are checked below.
        int requests = GameServer.requests().size();
        // Length failures give -105060: "Ab1" has 3 characters and the next password has 21, both
        // outside 8 to 20.
        assertEquals(-105060, code(AccountCodeTest.<TTAccountCodeResult>call(cb -> AccountCodeManager.createAccountCode("Ab1", cb))));
        assertEquals(-105060, code(AccountCodeTest.<TTAccountCodeResult>call(cb -> AccountCodeManager.createAccountCode("Abcd1234Abcd1234Abcd1", cb))));
        // Character failures give -105061: "abcdefgh" has letters only and "abcd_123" has an
        // underscore; the new password "ABCDEFGH" in the change below fails the same way.
        assertEquals(-105061, code(AccountCodeTest.<TTAccountCodeResult>call(cb -> AccountCodeManager.createAccountCode("abcdefgh", cb))));
        assertEquals(-105061, code(AccountCodeTest.<TTAccountCodeResult>call(cb -> AccountCodeManager.createAccountCode("abcd_123", cb))));
        assertEquals(-105061, code(AccountCodeTest.<TTAccountCodeResult>call(
                cb -> AccountCodeManager.modifyAccountPassword(activity, "Abcd1234", "ABCDEFGH", cb))));
        // None of these calls reached an account_code route, so the rules are checked on the
        // device.
        assertTrue(GameServer.requests().subList(requests, GameServer.requests().size()).stream()
                .noneMatch(r -> r.contains("account_code")));

        // Lower-case letters with digits pass, so the two kinds are letters and digits, not upper
        // and lower case.
        assertEquals(true, AccountCodeTest.<TTAccountCodeResult>call(cb -> AccountCodeManager.createAccountCode("abcd1234", cb))[0]);
        Object[] wrongOld = AccountCodeTest.<TTAccountCodeResult>call(
                cb -> AccountCodeManager.modifyAccountPassword(activity, "zzzz9999", "Wxyz5678", cb));
        assertEquals(false, wrongOld[0]);
        // A server refusal comes back as -105999, with the server's own code, -1102 here, as the
        // extra error code.
        assertEquals(-105999, ((TTAccountCodeResult) wrongOld[1]).gsdkError.getCode());
        assertEquals(-1102, ((TTAccountCodeResult) wrongOld[1]).gsdkError.getExtraErrorCode());
        Object[] badLogin = AccountCodeTest.<TTUserInfoResult>call(
                cb -> AccountCodeManager.accountCodeLogin(activity, "000", "abcd1234", cb));
        assertEquals(false, badLogin[0]);
        assertEquals(-1103, ((TTUserInfoResult) badLogin[1]).gsdkError.getExtraErrorCode());
    }

    /**
     * Asserts that the call failed before it reads the main error code, so a success can't pass as
     * a matching code.
     */
    private static int code(Object[] result) {
        assertEquals(false, result[0]);
        return ((TTAccountCodeResult) result[1]).gsdkError.getCode();
    }
}
