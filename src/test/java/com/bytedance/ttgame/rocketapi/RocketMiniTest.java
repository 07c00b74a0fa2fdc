/*
 * Checks that RocketMini is a thin entry over the same SDK as Rocket. It waits for the device to
 * register and compares the device id both entries report. It then runs the mini init and expects
 * its success to carry that id. Last, it checks that component lookups go to the module registry.
 */
package com.bytedance.ttgame.rocketapi;

import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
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

import java.util.concurrent.atomic.AtomicReference;

@RunWith(ServerRunner.class)
public class RocketMiniTest {

    /** The mini entry reaches the same SDK as Rocket: its device id, its init answer and the registry's services. */
    @Test
    public void miniEntryReachesTheSdk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registration is asynchronous, so the id is polled for up to 10 seconds before it is
        // read.
        waitFor(() -> !TextUtils.isEmpty(Rocket.getInstance().getDeviceID(context)), 10_000);
        String did = Rocket.getInstance().getDeviceID(context);
        assertFalse("device registered", TextUtils.isEmpty(did));
        assertEquals(did, RocketMini.INSTANCE.getDeviceID());

        // Both callbacks write here, so the wait below also ends on a failure, and the prefix
        // tells the two apart in the assertion.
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
        waitFor(() -> answer.get() != null, 10_000);
        assertEquals("success " + did, answer.get());

        // assertSame: the mini entry must hand back the registry's own service instance.
        assertSame(ModuleManager.INSTANCE.getService(IFirebaseService.class),
                RocketMini.INSTANCE.getComponent(IFirebaseService.class));
        // An interface that no module implements gives null.
        assertNull(RocketMini.INSTANCE.getComponent(IModuleApi.class));
    }
}
