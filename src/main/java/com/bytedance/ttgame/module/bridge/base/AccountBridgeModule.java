/*
 * Exposes a synchronous, public bridge method named logout to web pages. It writes an Account
 * event to the webview module logger, marks the SDK config as logged off and replies with an empty
 * result.
 */
package com.bytedance.ttgame.module.bridge.base;

import androidx.annotation.Keep;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import gsdk.library.wrapper_jsbridge.BridgeCallback;
import gsdk.library.wrapper_jsbridge.BridgeResponse;

import org.json.JSONObject;

@Keep
public class AccountBridgeModule {

    private static final String TAG = "AccountBridgeModule";

    @BridgeMethod(value = "logout",
            privilege = "public",
            sync = "SYNC")
    public void logout(@BridgeContext BridgeCallback bridgeCallback) {
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).newModuleLogger("gsdk_webview_serivce")
                .i("Account", "AccountLogout");
        // The logoff flag is set before the reply, so the reply is sent only after the config
        // reflects the logout.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setIsLogoff(true);
        bridgeCallback.sendResult(BridgeResponse.Companion.createResult((JSONObject) null, (String) null));
    }

}
