/*
 * Tests the account module against the local game server while nobody is logged in. Each test
 * first waits until the game application reports a successful init. Then it checks that the
 * history query answers an empty list, and that logout and the open-id query fail with -109800.
 * Callbacks store their results in AtomicReferences, which the test thread then reads.
 */
package com.bytedance.ttgame.module.account;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.host.ServerRunner;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(ServerRunner.class)
public class AccountTest {

    @Before
    public void waitForInit() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // await polls until init succeeds; the assertEquals after it fails with the actual status
        // if the wait ended without success.
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        assertEquals(IInitialAbilityProvider.STATUS_INIT_SUCCESS, app.getInitResult());
    }

    /** J1: the account module's init ran at the start; nobody is logged in and the history comes from Room. */
    @Test
    public void initKeepsHistoryInRoom() throws Exception {
        // A non-null DAO shows that the database service was registered and set up by the time
        // init succeeded.
        assertNotNull(ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao());
        assertFalse(Rocket.getInstance().isLogin());
        // The callback may run on another thread, so the result goes through an AtomicReference.
        // Null means no answer yet, which is why the wait below checks for non-null.
        AtomicReference<List<ExtraData>> history = new AtomicReference<>();
        Rocket.getInstance().getHistoryAccount(new IAccountCallback<List<ExtraData>>() {
            @Override
            public void onSuccess(List<ExtraData> result) {
                history.set(result);
            }

            @Override
            public void onFailed(List<ExtraData> error) {
            }
        });
        await(() -> history.get() != null);
        assertNotNull(history.get());
        // With no stored accounts the success callback gets an empty list, not null.
        assertTrue(history.get().isEmpty());
    }

    /** Calls that need a login keep -109800 without one; the open-id query sends no request. */
    @Test
    public void callsWithoutLoginFail() throws Exception {
        AtomicReference<UserInfoResult> logout = new AtomicReference<>();
        Rocket.getInstance().logout(RuntimeEnvironment.getApplication(), new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
            }

            @Override
            public void onFailed(UserInfoResult error) {
                logout.set(error);
            }
        });
        // logout is read right after the call with no wait, so this passes only if the failure
        // callback runs before logout returns; otherwise logout.get() is null and this line
        // throws.
        assertEquals(-109800, logout.get().gsdkError.getCode());

        AtomicReference<GSDKError> openId = new AtomicReference<>();
        Rocket.getInstance().querySdkOpenIdWithUserId(1L, new QuerySdkOpenIdCallback() {
            @Override
            public void onSuccess(String sdkOpenId) {
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                openId.set(gsdkError);
            }
        });
        assertEquals(-109800, openId.get().getCode());
        // The server's recorded requests show that the open-id query failed before any network
        // call was made.
        assertFalse(GameServer.requests().stream().anyMatch(r -> r.contains("gsdk/account/sdk_open_id")));
    }
}
