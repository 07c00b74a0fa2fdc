/*
 * Runs the e-mail bind flow of EmailViewModel over MailboxRepositoryImpl against the local server:
 * a code is sent to an address, the code the server issued is read back through
 * AccountThirdRoutes, and the account is bound with it. setUp logs in a guest and makes it
 * current. It then observes the view model's two LiveData results forever, keeping only
 * non-LOADING values, so send and bind can wait for the final Resource. The second test also
 * drives CaptchaCountDownTimer by hand to check its text and clickability.
 */
package gsdk.library.tt_sdk_account_impl;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.AccountThirdRoutes;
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

/** Binding an e-mail address to the account (EmailViewModel over MailboxRepositoryImpl) on the server stand-in. */
@RunWith(ServerRunner.class)
public class EmailBindingTest {
    /**
     * AccountThirdRoutes.emailCode looks up the issued code by this id.
     */
    private long userId;
    private EmailViewModel model;
    /**
     * Latest final Resource of a send, cleared before each call.
     */
    private final AtomicReference<Resource<UserInfoResponse>> sent = new AtomicReference<>();
    private final AtomicReference<Resource<UserInfoResponse>> bound = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(GameServer.baseUrl() + "gsdk/account/login")
                .post(new FormBody.Builder().add("user_type", "1").add("device_id", "mail-device").add("aid", "1").build())
                .build()).execute()) {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            TTUserInfo user = new TTUserInfo();
            userId = data.getLong("user_id");
            user.setUserId(userId);
            user.setToken(data.getString("token"));
            AccountLoginManager2.getInstance().setTTUserInfo(user);
        }
        model = new EmailViewModel(new MailboxRepositoryImpl());
        // observeForever needs no lifecycle owner; LOADING values are dropped, because the await
        // would otherwise end on a loading state that has no data.
        model.sendEmailCodeResult().observeForever(r -> {
            if (r.status != Resource.Status.LOADING) {
                sent.set(r);
            }
        });
        model.bindEmailResult().observeForever(r -> {
            if (r.status != Resource.Status.LOADING) {
                bound.set(r);
            }
        });
    }

    private UserInfoResponse send(String email) throws InterruptedException {
        // Clearing first keeps a previous answer from ending the wait at once.
        sent.set(null);
        model.startSendEmailCode(email);
        await(() -> sent.get() != null);
        assertNotNull(sent.get());
        // Returns the response for refusals too; its code field carries the server's answer.
        return sent.get().data;
    }

    private UserInfoResponse bind(String code) throws InterruptedException {
        bound.set(null);
        model.startBindEmail(code);
        await(() -> bound.get() != null);
        assertNotNull(bound.get());
        return bound.get().data;
    }

    /** The code mailed to the address binds it to the account. */
    @Test
    public void codeBindsTheAddress() throws Exception {
        assertEquals(0, send("player@example.com").code);
        // Reads the code the server issued for this user.
        String code = AccountThirdRoutes.emailCode(userId);
        assertNotNull(code);
        UserInfoResponse answer = bind(code);
        assertEquals(0, answer.code);
        assertEquals("player@example.com", answer.data.email);
    }

    /**
     * The server's refusals reach the model with their codes (a bad address, a wrong code); the resend
     * countdown shows whole seconds, rounded, and lets the view be tapped again only when it ends.
     */
    @Test
    public void refusalsAndCountdown() throws Exception {
        // A malformed address is refused with -1104.
        assertEquals(-1104, send("not-an-address").code);
        send("player@example.com");
        // Chooses a code that differs from the issued one: 111111 when the issued code is 000000,
        // otherwise 000000, so the bind is refused with -1107.
        assertEquals(-1107, bind("000000".equals(AccountThirdRoutes.emailCode(userId)) ? "111111" : "000000").code);

        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // 60000 ms in all, with a tick every 1000 ms.
        CaptchaCountDownTimer timer = new CaptchaCountDownTimer(view, 60000, 1000);
        // Worked case: 59600 ms is 59.6 s and rounds to "60s"; 59400 ms is 59.4 s and rounds to
        // "59s". Truncating would give 59 both times.
        timer.onTick(59600);
        assertEquals("60s", view.getText().toString());
        timer.onTick(59400);
        assertEquals("59s", view.getText().toString());
        assertFalse(view.isClickable());
        // onFinish sets the resend text and makes the view clickable again.
        timer.onFinish();
        assertEquals("Get the code again", view.getText().toString());
        assertTrue(view.isClickable());
    }
}
