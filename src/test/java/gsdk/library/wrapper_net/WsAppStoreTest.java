/*
 * Saves a map of ConnectOptions apps through SpAppStore on the Robolectric application and reads
 * it back, checking which entries survive.
 */
package gsdk.library.wrapper_net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.common.wschannel.app.IWsApp;
import com.bytedance.ttgame.host.ServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The stored app list of the long-connection engine (AltWsChannelFactory's SpAppStore). */
@RunWith(ServerRunner.class)
public class WsAppStoreTest {

    /**
     * Only the channel, device id and uid vary. The app id, ticket, install id, version and url
     * are the same for every app.
     */
    private static ConnectOptions app(int channel, String deviceId, int uid) {
        return ConnectOptions.Builder.create(channel).deviceId(deviceId).uid(uid).appId(10000).ticket("ticket")
                .installId("42").versionCode(1).urls(Collections.singletonList("wss://im.example/ws")).build();
    }

    /** Valid apps come back as they were saved, keyed by channel; an app missing an id or its FPID is not kept. */
    @Test
    public void onlyValidAppsAreKept() {
        SpAppStore store = new SpAppStore(RuntimeEnvironment.getApplication());
        Map<Integer, IWsApp> apps = new LinkedHashMap<>();
        apps.put(7, app(7, "1001", 5));
        // Channel 8 has an empty device id and channel 9 has uid 0, so the store drops both.
        apps.put(8, app(8, "", 5));
        apps.put(9, app(9, "1001", 0));
        store.setApps(apps);

        Map<Integer, IWsApp> loaded = store.getApps();
        assertEquals(Collections.singleton(7), loaded.keySet());
        IWsApp kept = loaded.get(7);
        assertEquals("1001", kept.getDeviceId());
        // The uid given to the builder comes back through getFPID.
        assertEquals(5, kept.getFPID());
        assertEquals(Collections.singletonList("wss://im.example/ws"), kept.getConnectUrls());

        // Saving an empty map replaces the earlier apps rather than merging with them.
        store.setApps(new LinkedHashMap<>());
        assertTrue(store.getApps().isEmpty());
    }
}
