/*
 * Checks the secure module under Robolectric: its emulator verdicts and its handing of ids to the
 * game protect library. The first test asks Rocket for the verdict and the emulator type. It then
 * polls the JSON returned by IlIlllIiI.a() until the "info" object's "6" entry equals TeaAgent's
 * server device id, and compares entries "5" and "14" with the package name and the install id.
 * The second test calls SecureService's back-up check directly, then makes one HttpRequests call
 * that fails.
 */
package com.bytedance.ttgame.module.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bytedance.gameprotect.IlIlllIiI;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkTesting;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;

import gsdk.impl.main.DEFAULT.HttpRequests;
import gsdk.library.wrapper_applog.TeaAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(ServerRunner.class)
public class GameProtectTest {

    /**
     * Waits through SdkTesting.await until a callback has filled the reference, then returns the
     * stored value. Each callback sets it once, so non-null means an answer arrived.
     */
    private static <T> T await(AtomicReference<T> answer) {
        SdkTesting.await(() -> answer.get() != null);
        return answer.get();
    }

    /** The secure task starts game protect: the library gets the app's environment and, once the device is
     * registered, its ids; the game's emulator check is answered by game protect. */
    @Test
    public void gameProtectStartedAndAnswersEmulatorCheck() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        Rocket.getInstance().isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isEmulator, String address) {
                // Verdict and address are joined so one string comparison checks both. For
                // example, true and "robolectric" give "true robolectric".
                answer.set(isEmulator + " " + address);
            }

            @Override
            public void onFailed(GSDKError error) {
                answer.set("failed " + error.getCode());
            }
        });
        // Robolectric's build properties name no real device.
        assertEquals("true robolectric", await(answer));
        assertEquals("robolectric", ModuleManager.INSTANCE.getService(ISecureService.class).getEmulatorType());

        AtomicReference<JSONObject> info = new AtomicReference<>();
        // Polls for up to 240 rounds, 25 ms apart, which is about 6 s of sleeping in all. It stops
        // at the first dump that matches. Each round first drains the main looper so that posted
        // start-up work can run.
        for (int i = 0; i < 240 && info.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            JSONObject dump = new JSONObject(IlIlllIiI.a()).getJSONObject("info");
            // Until the expected value arrives, "6" may be absent or hold something else. has()
            // guards getString, and equality with TeaAgent's server device id decides when polling
            // ends.
            if (dump.has("6") && dump.getString("6").equals(TeaAgent.getServerDeviceId())) {
                info.set(dump);
            }
            Thread.sleep(25);
        }
        assertNotNull("device id handed to game protect", info.get());
        // Once the device id matched, the same dump is expected to carry the package name under
        // "5" and the install id under "14".
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.get().getString("5"));
        assertEquals(TeaAgent.getInstallId(), info.get().getString("14"));
    }

    /** Without game protect's answer the server's check is the back-up; a failed request of the library
     * gives its fixed text. */
    @Test
    public void backUpCheckAndProtectRequests() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        new SecureService().isEmulatorBackUp(new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String address) {
                answer.set("server " + isEmulator + " '" + address + "'");
            }

            @Override
            public void OnFailed(GSDKError gsdkError) {
                answer.set("failed " + gsdkError.getCode());
            }
        });
        // OnSuccess wraps the address in quotes, so an empty address ends the string with " ''".
        // await is called three times but returns the same stored value each time.
        assertTrue(await(answer), await(answer).startsWith("server ") && await(answer).endsWith(" ''"));

        // Port 1 on the loopback address is expected to refuse the connection. httpGetSync then
        // returns its failure text instead of a body.
        assertEquals("Exception occurred", HttpRequests.httpGetSync("http://127.0.0.1:1/none", null, null));
    }
}
