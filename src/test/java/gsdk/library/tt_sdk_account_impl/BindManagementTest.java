package gsdk.library.tt_sdk_account_impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.UnbindTipDialog;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Bind management: binding and unbinding on the server stand-in, the list's rows, the unbind dialog, the logoff rows. */
@RunWith(ServerRunner.class)
public class BindManagementTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(GameServer.baseUrl() + "gsdk/account/login")
                .post(new FormBody.Builder().add("user_type", "1").add("device_id", "bind-device").add("aid", "1").build())
                .build()).execute()) {
            token = new JSONObject(response.body().string()).getJSONObject("data").getString("token");
        }
        SdkConfig2.PlatformConfig.multiBindStatus = false;
    }

    private static void await(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private UserInfoResponse call(boolean bind, int userType) throws InterruptedException {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        params.put("user_type", userType);
        AccountManagementRepositoryImpl repository = new AccountManagementRepositoryImpl();
        LiveData<Resource<UserInfoResponse>> live = bind ? repository.bindOrChangeBind(params) : repository.unBind(params);
        AtomicReference<Resource<UserInfoResponse>> result = new AtomicReference<>();
        live.observeForever(r -> {
            if (r.status != Resource.Status.LOADING) {
                result.set(r);
            }
        });
        await(() -> result.get() != null);
        assertNotNull(result.get());
        return result.get().data;
    }

    /** A platform bound once can not be bound again, unbound once can not be unbound again. */
    @Test
    public void bindAndUnbind() throws Exception {
        assertEquals(0, call(true, 3).code);
        assertEquals(-1105, call(true, 3).code);
        assertEquals(0, call(false, 3).code);
        assertEquals(-1106, call(false, 3).code);
    }

    /** The row's state text by the bind mode and the row's binding; the unbind dialog's confirm reaches the listener. */
    @Test
    public void rowsAndDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        BindAuthAdapter adapter = new BindAuthAdapter((view, position) -> { }, -1);
        BindAuthAdapter.BindAuthViewHolder holder =
                (BindAuthAdapter.BindAuthViewHolder) adapter.onCreateViewHolder(LayoutInflater.from(activity), parent);
        adapter.onBindViewHolder(holder, new BindAuthInfo(AuthorizeService.Facebook, false));
        assertEquals("Go to bind", holder.tvBindStatus.getText().toString());
        assertEquals("Facebook", holder.authName.getText().toString());
        adapter.setBindPosition(0);
        adapter.onBindViewHolder(holder, new BindAuthInfo(AuthorizeService.Facebook, true));
        assertEquals("Bound", holder.tvBindStatus.getText().toString());
        adapter.onBindViewHolder(holder, new BindAuthInfo(AuthorizeService.Facebook, false));
        assertEquals("Change binding", holder.tvBindStatus.getText().toString());
        SdkConfig2.PlatformConfig.multiBindStatus = true;
        adapter.onBindViewHolder(holder, new BindAuthInfo(AuthorizeService.Facebook, false));
        assertEquals(activity.getString(R.string.gsdk_account_go_bind), holder.tvBindStatus.getText().toString());

        AtomicReference<String> pressed = new AtomicReference<>();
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_unbind).performClick();
        assertEquals("confirm", pressed.get());
        assertFalse(dialog.isShowing());

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        AppliesForLogoffAdapter logoff = new AppliesForLogoffAdapter(new ArrayList<>(Arrays.asList(
                new LogoffItem("Assets", "Your game items are lost."), new LogoffItem("Bindings", null))));
        assertEquals(2, logoff.getItemCount());
        AppliesForLogoffAdapter.LogoffViewHolder row = logoff.onCreateViewHolder(list, 0);
        logoff.onBindViewHolder(row, 0);
        assertEquals("Your game items are lost.",
                ((android.widget.TextView) row.itemView.findViewById(R.id.tv_detailed)).getText().toString());
    }
}
