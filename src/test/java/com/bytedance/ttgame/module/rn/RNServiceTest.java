/*
 * Checks the RN service two ways. Bridge APIs are registered through IRNService and called by name
 * on the RNService implementation. Separately, calls go through GBridgeManager's tunnel_unity
 * channel as JSON strings, and the synchronous answer is parsed for its data field. Both tests
 * reach the service through ModuleManager.INSTANCE.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(ServerRunner.class)
public class RNServiceTest {

    /** A module's API, as IMService registers IMBridge: it answers with the method it was called with. */
    private static ICommonBridgeInterface api(String name, String answer) {
        // The stub calls onSuccess before it returns. The test reads the answer right after
        // callRNAPI, so it relies on this. The answer joins the tag and the method: "second" and
        // "getLevel" give "second:getLevel".
        return new ICommonBridgeInterface() {
            @Override
            public void onBridgeCalled(String method, HashMap data, IResultCallback callback) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("answer", answer + ":" + method);
                callback.onSuccess(result);
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        };
    }

    /**
     * The service keeps the APIs registered with it by name (a later one of the same name replaces the first);
     * a page's call reaches the API of its name, a call to an unknown name reaches none.
     */
    @Test
    public void registeredApisAnswerPageCalls() {
        IRNService registered = ModuleManager.INSTANCE.getService(IRNService.class);
        // Two APIs are registered under one name. The assertion below expects the second
        // registration to be the one that answers.
        registered.registerRNAPI(api("GameBridge", "first"));
        registered.registerRNAPI(api("GameBridge", "second"));
        // The AtomicReference lets the anonymous callback store the map. onFailed writes to the
        // same slot, so a failure shows up as a missing "answer" key rather than as a separate
        // signal.
        AtomicReference<HashMap> answer = new AtomicReference<>();
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onSuccess(HashMap result) {
                answer.set(result);
            }

            @Override
            public void onFailed(HashMap result) {
                answer.set(result);
            }
        };
        // callRNAPI is called on the implementation, not on IRNService, hence the cast. It throws
        // ClassCastException if ModuleManager hands out another implementation.
        RNService service = (RNService) registered;

        assertTrue(service.callRNAPI("GameBridge", "getLevel", new HashMap<>(), callback));
        assertEquals("second:getLevel", answer.get().get("answer"));
        // An unknown name makes callRNAPI return false. The callback is not checked here, so
        // answer still holds the earlier result.
        assertFalse(service.callRNAPI("NoSuchBridge", "getLevel", new HashMap<>(), callback));
    }

    /** The debug flag set through the tunnel is what the sync getter answers; no window is open before a page. */
    @Test
    public void debugFlagThroughTunnel() throws Exception {
        // The answer to setRNDebug is ignored. Only its effect on the getRNDebug call that follows
        // is checked.
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"setRNDebug\",\"callbackId\":\"n1\",\"data\":{\"rnDebug\":true}}");
        String answer = GBridgeManager.call("tunnel_unity", "{\"callName\":\"getRNDebug\",\"callbackId\":\"n2\",\"data\":{}}");
        assertTrue(new JSONObject(answer).getBoolean("data"));
        // No page is opened in this test, so the window count read from the data field is expected
        // to be 0.
        String windows = GBridgeManager.call("tunnel_unity",
                "{\"callName\":\"getOpenWindowCount\",\"callbackId\":\"n3\",\"data\":{}}");
        assertEquals(0, new JSONObject(windows).getInt("data"));
    }
}
