/*
 * Drives the account module's bind and unbind calls through Rocket against the local game server,
 * then checks the bind list's row texts, the unbind dialog and the logoff list adapter. setUp
 * waits for SDK init, logs in a guest over HTTP and installs that user as current in
 * AccountLoginManager2, so every Rocket call runs as that account. The bind helper turns each
 * callback-based call into a returned GSDKError, and it can replay the platform sign-in's activity
 * result through Rocket first. multiBindStatus is a static flag that rowsAndDialog sets to true,
 * so setUp puts it back to false before each test.
 */
package gsdk.library.tt_sdk_account_impl;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.UnbindTipDialog;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import androidx.recyclerview.widget.RecyclerView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Bind management: binding and unbinding on the server stand-in, the list's rows, the unbind dialog, the logoff rows. */
@RunWith(ServerRunner.class)
public class BindManagementTest {
    /**
     * Platform id passed to authBindNoUI, unBindNoUI and forceRebindNoUI in every test.
     */
    private static final int FACEBOOK = 6;
    private String token;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The runner's application is a GameApplication, and its init result is read below.
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // SDK init finishes asynchronously, and Rocket calls made before it reports success would
        // run on an uninitialised SDK.
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        // System.nanoTime() makes the device id differ on every run of setUp, so the server's
        // login answers for a device it has not seen before.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(GameServer.baseUrl() + "gsdk/account/login")
                .post(new FormBody.Builder().add("user_type", "1").add("device_id", "bind-device-" + System.nanoTime()).add("aid", "1").build())
                .build()).execute()) {
            // getJSONObject and getString throw if the answer lacks data, token or user_id, which
            // fails setUp rather than a later test.
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            token = data.getString("token");
            TTUserInfo user = new TTUserInfo();
            user.setUserId(data.getLong("user_id"));
            user.setToken(token);
            user.setUserType(1);
            // Becoming current is what lets the Rocket bind calls below act for this account and
            // its token.
            AccountLoginManager2.getInstance().setTTUserInfo(user);
        }
        // Must run before any row is bound, because the adapter's state text depends on this flag.
        SdkConfig2.PlatformConfig.multiBindStatus = false;
        // setup() takes the activity through to resumed, and the sign-in launched by a bind is
        // started from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The answer of a game's bind call; a bind first signs in to the platform (its result through Rocket). */
    private GSDKError bind(Consumer<IAccountCallback<UserInfoResult>> request, boolean signIn) throws InterruptedException {
        // The value sits in a one-element array, so a callback that passes null still counts as
        // answered for the await below.
        AtomicReference<UserInfoResult[]> result = new AtomicReference<>();
        // Success and failure are stored the same way; callers tell them apart by the GSDKError
        // code.
        request.accept(new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult value) {
                result.set(new UserInfoResult[]{value});
            }

            @Override
            public void onFailed(UserInfoResult value) {
                result.set(new UserInfoResult[]{value});
            }
        });
        // A bind starts the platform's sign-in activity for a result; Robolectric only records
        // that intent, so the test hands RESULT_OK back with the same request code and intent to
        // let the bind go on. Unbind calls pass false because they start no sign-in.
        if (signIn) {
            // The launch may come after asynchronous work, so the test polls until it is recorded.
            await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("sign-in started", started);
            Rocket.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
        }
        await(() -> result.get() != null);
        assertNotNull(result.get());
        // Throws if the callback delivered null, since gsdkError is read from it.
        return result.get()[0].gsdkError;
    }

    /** The game binds Facebook once (again: the server's refusal as extra code), then unbinds it once. */
    @Test
    public void bindAndUnbind() throws Exception {
        // Trace: the first bind answers code 0, a second bind of the same platform is refused with
        // extra code -1105, the unbind answers 0, and a second unbind, with nothing left bound,
        // gets -1106.
        assertEquals(0, bind(cb -> Rocket.getInstance().authBindNoUI(activity, FACEBOOK, cb), true).getCode());
        assertEquals(-1105, bind(cb -> Rocket.getInstance().authBindNoUI(activity, FACEBOOK, cb), true).getExtraErrorCode());
        assertEquals(0, bind(cb -> Rocket.getInstance().unBindNoUI(activity, FACEBOOK, cb), false).getCode());
        assertEquals(-1106, bind(cb -> Rocket.getInstance().unBindNoUI(activity, FACEBOOK, cb), false).getExtraErrorCode());
    }

    /** A forced rebind changes the bound platform's account where a plain one is refused. */
    @Test
    public void forceRebind() throws Exception {
        assertEquals(0, bind(cb -> Rocket.getInstance().authBindNoUI(activity, FACEBOOK, cb), true).getCode());
        // With 0 as its third argument the forced rebind is refused like a plain one; with 1 on
        // the next line it succeeds.
        assertEquals(-1105, bind(cb -> Rocket.getInstance().forceRebindNoUI(activity, FACEBOOK, 0, cb), true)
                .getExtraErrorCode());
        assertEquals(0, bind(cb -> Rocket.getInstance().forceRebindNoUI(activity, FACEBOOK, 1, cb), true).getCode());
    }

    /** The row's state text by the bind mode and the row's binding; the unbind dialog's confirm reaches the listener. */
    @Test
    public void rowsAndDialog() throws Exception {
        FrameLayout parent = new FrameLayout(activity);
        // The adapter starts with a no-op click listener and bind position -1; with that position
        // an unbound row reads "Go to bind".
        BindAuthAdapter adapter = new BindAuthAdapter((view, position) -> { }, -1);
        BindAuthAdapter.BindAuthViewHolder holder =
                (BindAuthAdapter.BindAuthViewHolder) adapter.onCreateViewHolder(LayoutInflater.from(activity), parent);
        adapter.onBindViewHolder(holder, new BindAuthInfo(AuthorizeService.Facebook, false));
        assertEquals("Go to bind", holder.tvBindStatus.getText().toString());
        assertEquals("Facebook", holder.authName.getText().toString());
        // After setBindPosition(0), a bound row reads "Bound" and an unbound one "Change binding".
        adapter.setBindPosition(0);
        adapter.onBindViewHolder(holder, new BindAuthInfo(AuthorizeService.Facebook, true));
        assertEquals("Bound", holder.tvBindStatus.getText().toString());
        adapter.onBindViewHolder(holder, new BindAuthInfo(AuthorizeService.Facebook, false));
        assertEquals("Change binding", holder.tvBindStatus.getText().toString());
        // With multiBindStatus true, an unbound row goes back to the go-bind text, compared
        // through the string resource.
        SdkConfig2.PlatformConfig.multiBindStatus = true;
        adapter.onBindViewHolder(holder, new BindAuthInfo(AuthorizeService.Facebook, false));
        assertEquals(activity.getString(R.string.gsdk_account_go_bind), holder.tvBindStatus.getText().toString());

        AtomicReference<String> pressed = new AtomicReference<>();
        // The listener records which button was pressed, so the click below can be checked to
        // reach onConfirm rather than onCancel.
        UnbindTipDialog dialog = UnbindTipDialog.create(activity, new ConfirmDialogListener() {
            @Override
            public void onCancel() {
                pressed.set("cancel");
            }

            @Override
            public void onConfirm() {
                pressed.set("confirm");
            }
        });
        dialog.show();
        // Runs the work that show() posts to the main looper before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // Clicking the unbind button both calls onConfirm and dismisses the dialog, as the next
        // two checks show.
        dialog.findViewById(R.id.btn_unbind).performClick();
        assertEquals("confirm", pressed.get());
        assertFalse(dialog.isShowing());

        // onCreateViewHolder needs a parent; a RecyclerView with a layout manager serves as one.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // The second item has a null detail; only the first row is bound, and its detail text is
        // checked.
        AppliesForLogoffAdapter logoff = new AppliesForLogoffAdapter(new ArrayList<>(Arrays.asList(
                new LogoffItem("Assets", "Your game items are lost."), new LogoffItem("Bindings", null))));
        assertEquals(2, logoff.getItemCount());
        AppliesForLogoffAdapter.LogoffViewHolder row = logoff.onCreateViewHolder(list, 0);
        logoff.onBindViewHolder(row, 0);
        assertEquals("Your game items are lost.",
                ((android.widget.TextView) row.itemView.findViewById(R.id.tv_detailed)).getText().toString());
    }
}
