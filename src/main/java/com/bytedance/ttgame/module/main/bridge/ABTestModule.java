/*
 * A bridge module that forwards two calls to IABTestService, which is fetched from ServiceManager
 * again on every call. getExperimentValue is marked sync, so its JSON answer goes straight back to
 * the bridge caller.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import org.json.JSONObject;

/**
 * Bridge module of A/B testing, on the tunnel it is built with: the game's experiments go to IABTestService.
 */
public class ABTestModule implements BaseModule {

    /**
     * The tunnel given at construction, which getBridgeTunnel returns unchanged.
     */
    private String mTunnel;

    public ABTestModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    /** Registers the experiment key with the value it takes while the remote settings give it none. */
    @GBridgeMethod(callName = "registerExperiment")
    public void registerExperiment(@GBridgeParam("key") String key, @GBridgeParam("desc") String desc,
                                   @GBridgeParam("owner") String owner,
                                   @GBridgeParam("defaultValue") String defaultValue) {
        service().registerExperiment(key, desc, owner, defaultValue);
    }

    /** {result}: the experiment's value (no result for an unknown key). */
    @GBridgeMethod(callName = "getExperimentValue", sync = true)
    public JSONObject getExperimentValue(@GBridgeParam("key") String key) {
        // BaseModule.answer puts the experiment value under the key "result".
        return BaseModule.answer("result", service().getExperimentValue(key));
    }

    /**
     * Looked up on every call rather than kept in a field, so each call asks ServiceManager again.
     */
    private static IABTestService service() {
        return ServiceManager.get().getService(IABTestService.class);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
