/*
 * Answers the game's questions about the SDK itself. Init status comes back through an
 * asynchronous context callback; device, install, channel, channel-op and version values come back
 * as synchronous answers. The init status is read from the IInitialAbilityProvider given at
 * construction. The other values are read from Rocket on every call, using the application from
 * the provider given at construction.
 */
package com.bytedance.ttgame.module.main.bridge;

import android.util.Pair;

import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;

/**
 * Bridge module of the SDK as a whole. The game asks it how SDK init went, and the device and app values that Rocket
 * gives for the application (sync: {deviceId}, {installId}, {channel}, {channelOp}, {gsdkVersion}).
 */
public class SdkModule implements BaseModule {
    private static final String TAG = "SdkModule";

    private String mTunnel;
    private IApplicationProvider mGameApplication;
    /**
     * Source of the init status; getInitResult reads it on every call and never keeps the pair.
     */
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
        // A null pair means the provider has no result yet. For example, null becomes (1,
        // "initing"), so the answer is never built from null.
        if (initResult == null) {
            initResult = IInitialAbilityProvider.STATUS_INITING;
        }
        // Built directly rather than through BaseModule.error, so the answer holds exactly the
        // pair: (0, "success") gives {"code":0,"message":"success"}.
        JSONObject result = new JSONObject();
        BaseModule.add(result, "code", initResult.first);
        BaseModule.add(result, "message", initResult.second);
        SdkLog.v(TAG, "getInitResult, result: " + result);
        // The result is ready at once, but this method is not sync, so the game receives it only
        // through the context callback.
        context.callBackResult(result);
    }

    @GBridgeMethod(callName = "getDeviceID", sync = true)
    public JSONObject getDeviceID() {
        // Each getter reads Rocket afresh and wraps the single value under one key; nothing is
        // cached in this module.
        return BaseModule.answer("deviceId", Rocket.getInstance().getDeviceID(mGameApplication.getApplication()));
    }

    @GBridgeMethod(callName = "getInstallID", sync = true)
    public JSONObject getInstallID() {
        return BaseModule.answer("installId", Rocket.getInstance().getInstallID(mGameApplication.getApplication()));
    }

    @GBridgeMethod(callName = "getChannel", sync = true)
    public JSONObject getChannel() {
        return BaseModule.answer("channel", Rocket.getInstance().getChannel(mGameApplication.getApplication()));
    }

    @GBridgeMethod(callName = "getChannelOp", sync = true)
    public JSONObject getChannelOp() {
        return BaseModule.answer("channelOp", Rocket.getInstance().getChannelOp(mGameApplication.getApplication()));
    }

    @GBridgeMethod(callName = "getGSDKVersion", sync = true)
    public JSONObject getGSDKVersion() {
        // The only getter that needs no application.
        return BaseModule.answer("gsdkVersion", Rocket.getInstance().getGSDKVersion());
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
