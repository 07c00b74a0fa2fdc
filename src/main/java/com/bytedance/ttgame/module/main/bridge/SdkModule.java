package com.bytedance.ttgame.module.main.bridge;

import android.util.Pair;

import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;

import org.json.JSONObject;

/**
 * Bridge module of the SDK as a whole. The game asks it how SDK init went.
 */
public class SdkModule implements BaseModule {
    private static final String TAG = "SdkModule";

    private String mTunnel;
    private IApplicationProvider mGameApplication;
    private IInitialAbilityProvider mInitialAbilityProvider;

    public SdkModule(String bridgeTunnel, IApplicationProvider gameApplication, IInitialAbilityProvider initialAbilityProvider) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
        mInitialAbilityProvider = initialAbilityProvider;
    }

    /**
     * Answers {"code": int, "message": String} through the call's context: code 1 while init runs,
     * 0 once it succeeded, the error code of a failed init otherwise. No result yet counts as running.
     */
    @GBridgeMethod(callName = "getInitResult")
    public void getInitResult(@GBridgeParam GBridgeContext context) {
        Pair<Integer, String> initResult = mInitialAbilityProvider.getInitResult();
        if (initResult == null) {
            initResult = IInitialAbilityProvider.STATUS_INITING;
        }
        JSONObject result = new JSONObject();
        BaseModule.add(result, "code", initResult.first);
        BaseModule.add(result, "message", initResult.second);
        SdkLog.v(TAG, "getInitResult, result: " + result);
        context.callBackResult(result);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
