package gsdk.library.tt_sdk_account_impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Connecting a third-party account to the device's account, and binding the guest account (J9). */
@RunWith(ServerRunner.class)
public class ConnectAccountTest {
    private static final int FACEBOOK = 6;
    private final AtomicReference<LoginStatusEvent> event = new AtomicReference<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        SdkConfig2.PlatformConfig.facebookPlatFormId = "fb-app";
        AuthorizeServiceProvider.provideAuthorizeService().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginStatus(LoginStatusEvent status) {
        event.set(status);
    }

    private static void await(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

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

    /** The last history account (a guest) gets the Facebook account: the connected user is current and posted. */
    @Test
    public void connectGuestToFacebook() throws Exception {
        UserInfoData guest = serverUser(1, "guest-device");
        new AccountSaver().saveLoginAccount(guest);
        new ThirdPartyAccountConnector().connectThreeAccount(activity, FACEBOOK);
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivityForResult();
            Thread.sleep(10);
        }
        assertNotNull("Facebook sign-in started", started);
        AuthorizeServiceProvider.provideAuthorizeService().onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
        await(() -> event.get() != null);
        assertNotNull(event.get());
        assertEquals(8, event.get().type);
        assertEquals(0, event.get().result.gsdkError.getCode());
        TTUserInfo current = AccountLoginManager2.getInstance().getTTUserInfo();
        assertEquals(guest.userId, current.getUserId());
        assertEquals(FACEBOOK, current.getUserType());
        assertTrue(activity.isFinishing());
    }

    /** The guest account binds once to a Facebook account; again, the server's refusal comes back in the body. */
    @Test
    public void guestBindsOnce() throws Exception {
        UserInfoData facebook = serverUser(FACEBOOK, "fb-player");
        TTUserInfo user = new TTUserInfo();
        user.setUserId(facebook.userId);
        user.setToken(facebook.token);
        AccountLoginManager2.getInstance().setTTUserInfo(user);
        BindVisitorViewModel model = new BindVisitorViewModel(new BindVisitorRepository());
        AtomicReference<Resource<UserInfoResponse>> result = new AtomicReference<>();
        model.bindVisitor().observeForever(r -> {
            if (r.status != Resource.Status.LOADING) {
                result.set(r);
            }
        });
        model.startBindVisitor(FACEBOOK);
        await(() -> result.get() != null);
        assertEquals(0, result.get().data.code);
        assertTrue(result.get().data.data.isBound);
        result.set(null);
        model.startBindVisitor(FACEBOOK);
        await(() -> result.get() != null);
        assertEquals(-1105, result.get().data.code);
    }
}
