package com.bytedance.ttgame.rocketapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.firebase.api.IFirebaseService;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(ServerRunner.class)
public class RocketMiniTest {

    /** The mini entry reaches the same SDK as Rocket: its device id, its init answer and the registry's services. */
    @Test
    public void miniEntryReachesTheSdk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String did = null;
        for (int i = 0; i < 400 && TextUtils.isEmpty(did); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            did = Rocket.getInstance().getDeviceID(context);
            Thread.sleep(25);
        }
        assertFalse("device registered", TextUtils.isEmpty(did));
        assertEquals(did, RocketMini.INSTANCE.getDeviceID());

        AtomicReference<String> answer = new AtomicReference<>();
        RocketMini.INSTANCE.init(context, new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                answer.set("success " + result.did);
            }

            @Override
            public void onFailed(GSDKError error) {
                answer.set("failed " + error.getCode());
            }
        });
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("success " + did, answer.get());

        assertSame(ModuleManager.INSTANCE.getService(IFirebaseService.class),
                RocketMini.INSTANCE.getComponent(IFirebaseService.class));
        // An interface that no module implements gives null.
        assertNull(RocketMini.INSTANCE.getComponent(IModuleApi.class));
    }
}
