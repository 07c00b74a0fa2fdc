/*
 * Drives the account service end to end against the local game server and its database. Each test
 * starts from a logged-out SDK with an empty login history, logs in through the login screen,
 * without UI or over the bridge, and then checks the user id, user type, history and error codes
 * that come back. Result holds the single callback answer of an account call, and succeeded and
 * failed wait for it and tell success from failure. seedHistory creates an account on the server
 * and writes it straight into the SDK's database, so later calls find it as an earlier login of
 * this device.
 */
package com.bytedance.ttgame.module.account;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServer;
import gsdk.library.tt_sdk_account_impl.LoginObserver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The logins with and without the SDK's screen, switch, logout, login state and history (J2, J3, J5-J8). */
@RunWith(ServerRunner.class)
public class AccountLoginTest {
    /**
     * User type passed to loginNoUI and to the server's login endpoint when seeding; switchAccount
     * checks that an account of this type reports the user type "google", and the history test
     * matches entries by it.
     */
    private static final int GOOGLE = 5;

    /**
     * Host activity for calls that need one; start also makes it the static current activity,
     * which guestLogin and loginNoUI read.
     */
    private Activity game;

    /**
     * Runs before every test: it waits for the SDK init to succeed, builds a fresh game activity,
     * and then resets the login and the history, so each test sees a logged-out SDK with no
     * earlier accounts.
     */
    @Before
    public void start() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // Init finishes on the SDK's own threads, so await keeps idling the main looper while
        // polling. It fails the test if init has not reported success within 60 s.
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        // setup() drives the activity through create, start and resume, so it can then start other
        // activities such as the login screen.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer.currentActivity = game;
        // Static state of the SDK outlives a test: start logged out.
        if (Rocket.getInstance().isLogin()) {
            // Waiting for either answer means a logout still in flight cannot overlap the test's
            // first login.
            Result<UserInfoResult> out = new Result<>();
            Rocket.getInstance().logout(app, out);
            await(out::done);
        }
        // The database, like the SDK's other static state, outlives a test: start with no history.
        Executors.newSingleThreadExecutor().submit(() -> {
            // Runs on a single worker thread. get blocks for up to 5 s until every row is deleted,
            // and a timeout throws and fails the setup.
            for (UserInfoData account : ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao()
                    .getHistoryAccountByThread()) {
                // Each history row is deleted on its own; an empty history makes the loop do
                // nothing.
                ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().deleteAccount(account);
            }
        }).get(5, TimeUnit.SECONDS);
    }

    /** The one answer of an account call. */
    private static final class Result<T> implements IAccountCallback<T>, ISwitchCallback<T>, ICallback<T> {
        /**
         * Written by whichever SDK thread calls back and read by the polling test thread; volatile
         * makes each write visible to that poll. A later callback would overwrite an earlier one.
         */
        volatile T success;
        volatile T failure;
        /**
         * Set after the answer field, so a poll that sees done as true also sees the answer
         * written just before it.
         */
        volatile boolean done;

        @Override
        public void onSuccess(T result) {
            success = result;
            done = true;
        }

        @Override
        public void onFailed(T result) {
            failure = result;
            done = true;
        }

        /**
         * Method form of the flag, so it can be passed as await(result::done).
         */
        boolean done() {
            return done;
        }
    }

    /**
     * Waits for the answer and requires a success with error code 0. For example, an answer that
     * came through onFailed trips the assertNull, and the failure appears in its message.
     */
    private static <T extends UserInfoResult> T succeeded(Result<T> result) throws InterruptedException {
        await(result::done);
        assertTrue("no answer", result.done);
        assertNull("failed: " + result.failure, result.failure);
        // Reaching onSuccess is not enough: the success also has to carry code 0.
        assertEquals(0, result.success.gsdkError.getCode());
        return result.success;
    }

    /**
     * Counterpart of succeeded: it requires an onFailed answer and returns its error so the caller
     * can compare codes.
     */
    private static <T extends UserInfoResult> GSDKError failed(Result<T> result) throws InterruptedException {
        await(result::done);
        assertTrue("no answer", result.done);
        assertNull("succeeded: " + result.success, result.success);
        return result.failure.gsdkError;
    }

    /**
     * Looked up from the module registry on every call, so it always uses the instance the
     * registry currently holds.
     */
    private static IAccountService account() {
        return ModuleManager.INSTANCE.getService(IAccountService.class);
    }

    /**
     * Reads the logged-in user from the account context. An empty id, as after logout, maps to 0;
     * otherwise the text is parsed, so "123" gives 123.
     */
    private static long currentUserId() {
        String id = account().fetchBsdkUserInfoContext().getUserId();
        return id.isEmpty() ? 0 : Long.parseLong(id);
    }

    /**
     * Logs in as guest (login type 1) without UI on the current activity and returns the resulting
     * user id. Tests use it to tell the guest apart from seeded accounts.
     */
    private static long guestLogin() throws InterruptedException {
        Result<UserInfoResult> guest = new Result<>();
        Rocket.getInstance().loginNoUI(UnityPlayer.currentActivity, 1, guest);
        succeeded(guest);
        return currentUserId();
    }

    /**
     * An account of userType that logged in on this device before (ageSeconds ago), as its earlier login left
     * it in the history: made on the server stand-in, stored in the SDK database.
     */
    private static UserInfoData seedHistory(int userType, String platformUid, String token, long ageSeconds)
            throws Exception {
        // A plain client that posts directly to the game server, not through the SDK, so the
        // account is created without the SDK recording a login.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(GameServer.baseUrl() + "gsdk/account/login")
                .post(new FormBody.Builder().add("user_type", String.valueOf(userType))
                        .add("platform_uid", platformUid).build()).build();
        JsonObject data;
        try (Response response = client.newCall(request).execute()) {
            // Only the data object of the answer is kept; Gson fills UserInfoData from its fields.
            data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        UserInfoData account = new Gson().fromJson(data, UserInfoData.class);
        // loginTime is in seconds. With ageSeconds 100 the login lies 100 s before now, so a seed
        // aged 200 sorts after one aged 100, and a login made during the test is newer than both.
        account.loginTime = System.currentTimeMillis() / 1000L - ageSeconds;
        // A given token replaces the server's; loginFaultPaths passes one the server never issued
        // so that the later token login is refused.
        if (token != null) {
            account.token = token;
        }
        // Inserted on a worker thread and awaited for up to 5 s, so the row is in the database
        // before the test calls the SDK.
        Executors.newSingleThreadExecutor().submit(() -> ModuleManager.INSTANCE.getService(IDatabaseService.class)
                .getUserInfoDao().insert(account)).get(5, TimeUnit.SECONDS);
        return account;
    }

    /**
     * Returns only the success answer. On failure it returns null, and the caller's stream call
     * throws.
     */
    private static List<ExtraData> history() throws InterruptedException {
        Result<List<ExtraData>> history = new Result<>();
        Rocket.getInstance().getHistoryAccount(history);
        await(history::done);
        return history.success;
    }

    /** J2: the login screen opens from login(), lists no account yet, and the guest pick logs in. */
    @Test
    public void loginScreenGuestPick() throws Exception {
        // login starts the screen with an intent on the game activity. The shadow records that
        // intent instead of launching it, so the test builds the screen from it.
        Result<UserInfoResult> login = new Result<>();
        Rocket.getInstance().login(game, login);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        View loginTypes = screen.findViewById(R.id.ll_login_types);
        // The login types need not be visible right after setup; await polls while idling the main
        // looper.
        await(() -> loginTypes.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loginTypes.getVisibility());

        // The guest button completes the login started above, so its answer arrives at the
        // callback handed to login.
        screen.findViewById(R.id.btn_guest_login).performClick();
        succeeded(login);
        // The screen finishes itself once the login has answered.
        assertTrue(screen.isFinishing());
        assertTrue(Rocket.getInstance().isLogin());
        assertEquals("guest", account().fetchBsdkUserInfoContext().getUserType());
    }

    /**
     * The login screen offers guest and each platform that the channel config enables, with its icon; the VK pick
     * signs in on VK as loginNoUI(10) does.
     */
    @Test
    public void loginScreenWays() throws Exception {
        Result<UserInfoResult> login = new Result<>();
        Rocket.getInstance().login(game, login);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        ViewGroup ways = screen.findViewById(R.id.ll_login_types);
        List<String> names = new ArrayList<>();
        // Each child of the types container is a TextView naming one way: guest first, then the
        // channel's platforms in the order asserted below.
        for (int i = 0; i < ways.getChildCount(); i++) {
            names.add(((TextView) ways.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList(screen.getString(R.string.gsdk_account_guest_login), "Facebook", "Google", "LINE",
                "Twitter", "Kakao", "VK"), names);
        // Index 6 is the seventh and last entry, after guest and five platforms.
        TextView vk = (TextView) ways.getChildAt(6);
        // Relative compound drawable 0 is the start-side icon.
        assertNotNull(vk.getCompoundDrawablesRelative()[0]);

        // The click starts a sign-in activity for a result. The test returns RESULT_OK with the
        // request's own intent as data, and the login then succeeds with that platform's user
        // type.
        vk.performClick();
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        succeeded(login);
        assertEquals("vk", account().fetchBsdkUserInfoContext().getUserType());
    }

    /** J3: guest, last account, auto, by type, on a poor network, and the activation code, without UI. */
    @Test
    public void loginsWithoutUI() throws Exception {
        // Seeded 100 s in the past, so the guest login that follows becomes the latest history
        // entry, and lastAccountLogin and autoLoginNoUI both pick the guest.
        UserInfoData google = seedHistory(GOOGLE, "g-j3", null, 100);
        long guest = guestLogin();
        assertNotEquals(0, guest);

        Result<UserInfoResult> last = new Result<>();
        Rocket.getInstance().lastAccountLogin(last);
        succeeded(last);
        assertEquals(guest, currentUserId());

        assertTrue(Rocket.getInstance().isCanAutoLoginNoUI());
        Result<UserInfoResult> auto = new Result<>();
        Rocket.getInstance().autoLoginNoUI(auto);
        succeeded(auto);
        assertEquals(guest, currentUserId());

        Thread.sleep(1100); // login times are in seconds: the next login is the latest
        Result<UserInfoResult> byType = new Result<>();
        // Type 5 already has a history account, so loginNoUI logs into the seeded account rather
        // than creating a new one.
        Rocket.getInstance().loginNoUI(game, GOOGLE, byType);
        succeeded(byType);
        assertEquals(google.userId, currentUserId());

        // Request count before the call; only requests made after it are scanned, so the earlier
        // logins cannot match.
        int requests = GameServer.requests().size();
        Result<PeerNetworkUserInfoResult> poor = new Result<>();
        Rocket.getInstance().autoLoginWithPoorNetwork(game, poor);
        succeeded(poor);
        assertEquals(google.userId, currentUserId());
        // The poor-network auto login has to reuse the stored session without hitting the login
        // endpoint.
        assertFalse(GameServer.requests().subList(requests, GameServer.requests().size()).stream()
                .anyMatch(r -> r.contains("account/login")));

        // The code has to be registered on the server first; loginFaultPaths shows that an
        // unregistered code is refused.
        GameServer.addActivationCode("BETA-J3");
        Result<UserInfoResult> activation = new Result<>();
        Rocket.getInstance().verifyActivationCodeWithoutUI("BETA-J3", activation);
        succeeded(activation);
    }

    /**
     * J5: switching to a history account logs the current one out and the chosen one in; switchLogin logs out
     * and opens the login screen, where the pick logs in.
     */
    @Test
    public void switchAccount() throws Exception {
        UserInfoData google = seedHistory(GOOGLE, "g-j5", null, 100);
        long guest = guestLogin();
        Result<UserInfoResult> switched = new Result<>();
        // switchAccountNoUI takes the user id of a history account.
        Rocket.getInstance().switchAccountNoUI(google.userId, switched);
        succeeded(switched);
        assertEquals(google.userId, currentUserId());
        assertEquals("google", account().fetchBsdkUserInfoContext().getUserType());

        Result<UserInfoResult> withScreen = new Result<>();
        // switchLogin logs out at once, before anything is picked, which is why isLogin is already
        // false.
        Rocket.getInstance().switchLogin(game, withScreen);
        assertFalse(Rocket.getInstance().isLogin());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        View loginTypes = screen.findViewById(R.id.ll_login_types);
        RecyclerView list = screen.findViewById(R.id.rv_history_accounts);
        // Three rows: the two history accounts and a third, at index 2, that holds the add-new
        // button.
        await(() -> list.getChildCount() == 3);
        list.getChildAt(2).findViewById(R.id.btn_add_new).performClick();
        // Add-new brings back the login types. The guest pick then logs this device's guest in
        // again, so the id matches the earlier guest.
        assertEquals(View.VISIBLE, loginTypes.getVisibility());
        screen.findViewById(R.id.btn_guest_login).performClick();
        succeeded(withScreen);
        assertEquals(guest, currentUserId());
    }

    /** J6: logout ends the login and the auto login; a second logout is refused with -109800. */
    @Test
    public void logout() throws Exception {
        guestLogin();
        Result<UserInfoResult> out = new Result<>();
        Rocket.getInstance().logout(game, out);
        succeeded(out);
        assertFalse(Rocket.getInstance().isLogin());
        // Logout turns off the auto login as well as the session.
        assertFalse(Rocket.getInstance().isCanAutoLoginNoUI());
        // The context keeps an empty id, not null, which currentUserId maps to 0.
        assertEquals("", account().fetchBsdkUserInfoContext().getUserId());

        Result<UserInfoResult> again = new Result<>();
        Rocket.getInstance().logout(game, again);
        // The second logout finds nobody logged in and answers through onFailed.
        assertEquals(-109800, failed(again).getCode());
    }

    /** J7: login state, latest user (sync and not), SDK open id, and another user's open id from the server. */
    @Test
    public void loginStateAndUserInfo() throws Exception {
        UserInfoData google = seedHistory(GOOGLE, "g-j7", null, 100);
        long guest = guestLogin();
        assertTrue(Rocket.getInstance().isLogin());
        // The synchronous getter can lag the login answer, so await polls until it reports the
        // guest.
        await(() -> Rocket.getInstance().getLatestUserInfoSync().userId == guest);
        assertEquals(guest, Rocket.getInstance().getLatestUserInfoSync().userId);

        // One-element arrays let the anonymous callbacks hand values to the test, and await polls
        // until they are set.
        LatestUserInfo[] latest = new LatestUserInfo[1];
        Rocket.getInstance().getLatestUserInfo(game, new ILoginInfoCallback() {
            @Override
            public void onSuccess(LatestUserInfo info) {
                latest[0] = info;
            }

            @Override
            public void onFailed(GSDKError error) {
            }
        });
        await(() -> latest[0] != null);
        assertEquals(guest, latest[0].userId);
        // The guest reports user type 1, the same number guestLogin passes as the login type.
        assertEquals(1, latest[0].userType);

        await(() -> !Rocket.getInstance().getSdkOpenId(game).isEmpty());
        assertFalse(Rocket.getInstance().getSdkOpenId(game).isEmpty());
        String[] openId = new String[1];
        Rocket.getInstance().querySdkOpenIdWithUserId(google.userId, new QuerySdkOpenIdCallback() {
            @Override
            public void onSuccess(String sdkOpenId) {
                openId[0] = sdkOpenId;
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                // A failure is also stored, as text, so await ends and assertEquals shows the
                // error instead of timing out.
                openId[0] = "failed " + gsdkError;
            }
        });
        await(() -> openId[0] != null);
        assertEquals(google.sdkOpenId, openId[0]);
    }

    /** J8: the history lists the accounts of this device, the latest first; delete removes one. */
    @Test
    public void historyAccountsWithDelete() throws Exception {
        UserInfoData google = seedHistory(GOOGLE, "g-j8", null, 100);
        long guest = guestLogin();
        List<ExtraData> accounts = history();
        // The guest logged in during the test is newer than the seed from 100 s ago, so it comes
        // first.
        assertEquals(guest, accounts.get(0).getUserId());
        assertTrue(accounts.stream().anyMatch(a -> a.getUserId() == google.userId && a.getUserType() == GOOGLE));

        Result<Boolean> deleted = new Result<>();
        Rocket.getInstance().deleteHistoryAccount(google.userId, deleted);
        // The answer is a Boolean: TRUE through onSuccess when a row is deleted, FALSE through
        // onFailed for an id no longer in the history.
        await(deleted::done);
        assertEquals(Boolean.TRUE, deleted.success);
        assertFalse(history().stream().anyMatch(a -> a.getUserId() == google.userId));

        Result<Boolean> unknown = new Result<>();
        Rocket.getInstance().deleteHistoryAccount(google.userId, unknown);
        await(unknown::done);
        assertEquals(Boolean.FALSE, unknown.failure);
    }

    /**
     * A new signed-in user drops the previous user's open id and token; a code-0 login answer without data
     * still turns the auto login on.
     */
    @Test
    public void userChangeAndLoginWithoutData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes a previous user's id, open id and token directly into the config preferences.
        app.getSharedPreferences("gsdk_game_sdk_config", Context.MODE_PRIVATE).edit().putLong("user_id", 1)
                .putString("unique_id", "open-1").putString("access_token", "token-1").commit();
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // Setting a different user id (2 instead of 1) clears the stored open id and token, which
        // read back as empty strings.
        config.setsUserId(2);
        assertEquals("", config.getUniqueId());
        assertEquals("", config.getAccessToken());

        // Auto login is switched off first, so only the observer below can turn it back on. The
        // answer it gets is a success around an empty UserInfoResponse, with no user data.
        SpUtil.setSharedPreferences("is_auto_login", false, app);
        LoginObserver.observerAccountLogin(Resource.success(new UserInfoResponse()), null, 7, 1);
        assertTrue(SpUtil.getSharedPreferences("is_auto_login", app, false));
    }

    /**
     * Sends a call over the tunnel_unity channel as JSON with callName, data and callbackId, then
     * waits for a sent message that carries the same callbackId and returns that message's data
     * object. Each call needs its own callbackId, because findFirst returns the first message that
     * carries the marker.
     */
    private static JSONObject bridge(String callName, String data, String callbackId) throws Exception {
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"" + callName + "\",\"data\":" + data
                + ",\"callbackId\":\"" + callbackId + "\"}");
        String marker = "\"callbackId\":\"" + callbackId + "\"";
        await(() -> UnityPlayer.sentMessages.stream().anyMatch(m -> m.contains(marker)));
        String message = UnityPlayer.sentMessages.stream().filter(m -> m.contains(marker)).findFirst().get();
        // Text before the first '{' is skipped; a message with no '{' would make substring throw.
        return new JSONObject(message.substring(message.indexOf('{'))).getJSONObject("data");
    }

    /** The Unity bridge: a guest login through the custom login module, then the login state and logout. */
    @Test
    public void loginBridgeModules() throws Exception {
        // Login type 1 is the guest, as in guestLogin.
        JSONObject login = bridge("loginNoUI", "{\"loginType\":1}", "acc-1");
        assertEquals(0, login.getInt("code"));
        long userId = login.getJSONObject("userInfo").getLong("userId");
        assertEquals(currentUserId(), userId);

        // isLogin answers synchronously: the value returned by call already holds the data, so
        // there is no message to wait for.
        JSONObject state = new JSONObject(GBridgeManager.call("tunnel_unity",
                "{\"callName\":\"isLogin\",\"data\":{},\"callbackId\":\"acc-2\"}")).getJSONObject("data");
        assertTrue(state.getBoolean("isLogin"));

        assertEquals(0, bridge("logout", "{}", "acc-3").getInt("code"));
        JSONObject again = bridge("logout", "{}", "acc-4");
        // As with Rocket.logout, a second logout over the bridge yields -109800.
        assertEquals(-109800, again.getInt("code"));
    }

    /**
     * The login screen with history: the latest account first with the "recent" mark, lines between the rows, a
     * deleted row leaves the list, and a picked row logs that account in again.
     */
    @Test
    public void loginScreenHistoryRules() throws Exception {
        // Aged 200 s and 100 s, so newer is row 0 and older row 1; the third row is the add-new
        // one.
        UserInfoData older = seedHistory(GOOGLE, "g-screen-old", null, 200);
        UserInfoData newer = seedHistory(GOOGLE, "g-screen-new", null, 100);
        Result<UserInfoResult> login = new Result<>();
        Rocket.getInstance().login(game, login);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_history_accounts);
        // Both the adapter count and the laid-out children have to reach 3, since layout can lag
        // the data.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        // The rows are divided by lines across the list below each row but the last.
        List<RectF> lines = new ArrayList<>();
        // A Canvas that records each drawRect instead of drawing, so the decoration's rectangles
        // can be compared.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                lines.add(new RectF(rect));
            }
        };
        // Only decoration 0 is drawn. With three rows it has to give exactly two lines, each 2 px
        // high, spanning the full width at the bottom of rows 0 and 1; if row 0's bottom is B, its
        // line is (0, B, width, B + 2).
        list.getItemDecorationAt(0).onDraw(canvas, list, new RecyclerView.State());
        assertEquals(List.of(new RectF(0, first.getBottom(), list.getWidth(), first.getBottom() + 2),
                new RectF(0, list.getChildAt(1).getBottom(), list.getWidth(), list.getChildAt(1).getBottom() + 2)), lines);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_recently).getVisibility());
        assertEquals(newer.nickname, ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_recently).getVisibility());

        // Deleting the newer account removes its row, and the older account moves up to row 0.
        first.findViewById(R.id.img_delete_account).performClick();
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        // Clicking the row logs that account in through the callback handed to login.
        list.getChildAt(0).performClick();
        succeeded(login);
        assertEquals(older.userId, currentUserId());
    }

    /**
     * Fault paths of the no-UI logins: a history account whose token the server refuses fails with the
     * server's code kept as extra code and leaves nobody logged in nor auto login on; a type with no history
     * account and no authorisation fails; an activation code that the server was not given is refused, a used
     * one is refused for another user; activation needs a login; a switch to an unknown user fails with -105030
     * and leaves the player logged in, one without a callback still runs.
     */
    @Test
    public void loginFaultPaths() throws Exception {
        // Seeded as the most recent account with a token the server never issued, so
        // lastAccountLogin tries it and the server refuses it.
        seedHistory(GOOGLE, "g-expired", "token-the-server-never-gave", 10);
        Result<UserInfoResult> last = new Result<>();
        Rocket.getInstance().lastAccountLogin(last);
        GSDKError refused = failed(last);
        // The SDK code is -105999, and the server's own code survives as the extra code -1101.
        assertEquals(-105999, refused.getCode());
        assertEquals(-1101, refused.getExtraErrorCode());
        assertFalse(Rocket.getInstance().isLogin());
        assertFalse(Rocket.getInstance().isCanAutoLoginNoUI());

        Result<UserInfoResult> password = new Result<>();
        // No history account of type 100 exists and the test gives no authorisation, so this fails
        // with the same SDK code.
        Rocket.getInstance().loginNoUI(game, 100, password);
        assertEquals(-105999, failed(password).getCode());

        Result<UserInfoResult> notLoggedIn = new Result<>();
        // Runs before the guest login, while nobody is logged in, hence -109800.
        Rocket.getInstance().verifyActivationCodeWithoutUI("BETA-X", notLoggedIn);
        assertEquals(-109800, failed(notLoggedIn).getCode());

        long guest = guestLogin();
        Result<UserInfoResult> unknownCode = new Result<>();
        // The code is not yet registered on the server, so the extra code is -1105.
        Rocket.getInstance().verifyActivationCodeWithoutUI("BETA-ONCE", unknownCode);
        assertEquals(-1105, failed(unknownCode).getExtraErrorCode());
        GameServer.addActivationCode("BETA-ONCE");
        Result<UserInfoResult> claim = new Result<>();
        Rocket.getInstance().verifyActivationCodeWithoutUI("BETA-ONCE", claim);
        succeeded(claim);
        UserInfoData google = seedHistory(GOOGLE, "g-faults", null, 100);
        Result<UserInfoResult> switched = new Result<>();
        Rocket.getInstance().switchAccountNoUI(google.userId, switched);
        succeeded(switched);
        Result<UserInfoResult> used = new Result<>();
        // Once the guest has used the code, another user is refused it with -105999 and extra code
        // -1105.
        Rocket.getInstance().verifyActivationCodeWithoutUI("BETA-ONCE", used);
        GSDKError usedError = failed(used);
        assertEquals(-105999, usedError.getCode());
        assertEquals(-1105, usedError.getExtraErrorCode());

        Result<UserInfoResult> unknown = new Result<>();
        // 4242 is no history account, so the switch fails with -105030 and the seeded account
        // stays logged in.
        Rocket.getInstance().switchAccountNoUI(4242L, unknown);
        assertEquals(-105030, failed(unknown).getCode());
        assertTrue(Rocket.getInstance().isLogin());
        assertEquals(google.userId, currentUserId());

        // The callback is optional: a switch without one still switches.
        Rocket.getInstance().switchAccountNoUI(guest, null);
        // With no callback there is no answer to wait for, so the test polls the current user id
        // instead.
        await(() -> currentUserId() == guest);
        assertEquals(guest, currentUserId());
    }

    /**
     * releaseGuest frees the device's guest on the server and drops it from the history; needLogout only for the
     * current user; the next guest login is a new user; without a guest, -105030.
     */
    @Test
    public void releaseGuest() throws Exception {
        long guest = guestLogin();
        Result<ReleaseResult> released = new Result<>();
        // The guest is the current user, so the answer asks for a logout.
        Rocket.getInstance().releaseGuest(released);
        await(released::done);
        assertEquals(0, released.success.gsdkError.getCode());
        assertTrue(released.success.needLogout);
        assertFalse(history().stream().anyMatch(a -> a.getUserId() == guest));

        Result<ReleaseResult> none = new Result<>();
        // No guest is left on this device, so the release answers through onFailed with -105030.
        Rocket.getInstance().releaseGuest(none);
        await(none::done);
        assertEquals(-105030, none.failure.gsdkError.getCode());

        long next = guestLogin();
        // The guest login after a release creates a new user with a new id.
        assertNotEquals(guest, next);
        seedHistory(GOOGLE, "g-release", null, 100);
        Result<UserInfoResult> google = new Result<>();
        // After logging in with type 5, the guest still exists but is no longer current, so the
        // release succeeds without asking for a logout.
        Rocket.getInstance().loginNoUI(game, GOOGLE, google);
        succeeded(google);
        Result<ReleaseResult> notCurrent = new Result<>();
        Rocket.getInstance().releaseGuest(notCurrent);
        await(notCurrent::done);
        assertFalse(notCurrent.success.needLogout);
    }
}
