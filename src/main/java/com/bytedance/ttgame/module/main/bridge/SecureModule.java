/*
 * Asks Rocket whether the device is an emulator and relays the answer through the call's bridge
 * context once Rocket calls back. On success, the flag and emulator type are added to a no-error
 * answer. On failure, Rocket's GSDKError is passed on as the error answer.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;

import org.json.JSONObject;

/**
 * Bridge module of the secure (anti-cheat) service, on the tunnel it is built with.
 */
public class SecureModule implements BaseModule {

    private String mTunnel;

    public SecureModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    /** {code, message, isEmulator, emulatorType}: whether the device is an emulator, and which kind. */
    @GBridgeMethod(callName = "isEmulator")
    public void isEmulator(@GBridgeParam final GBridgeContext context) {
        Rocket.getInstance().isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result, String type) {
                JSONObject answer = BaseModule.error(null);
                // Boolean.TRUE.equals turns a null result into false, so isEmulator in the answer
                // is always a boolean.
                BaseModule.add(answer, "isEmulator", Boolean.TRUE.equals(result));
                BaseModule.add(answer, "emulatorType", type);
                context.callBackResult(answer);
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                // Rocket's error is passed through unchanged, so the game sees Rocket's own code
                // and message.
                context.callBackResult(BaseModule.error(gsdkError));
            }
        });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
