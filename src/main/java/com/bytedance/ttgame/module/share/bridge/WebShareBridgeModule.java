package com.bytedance.ttgame.module.share.bridge;

import android.app.Activity;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;

import gsdk.library.wrapper_jsbridge.BridgeCallback;
import gsdk.library.wrapper_jsbridge.BridgeResponse;
import gsdk.library.wrapper_jsbridge.GsdkBridgeResult;

import org.json.JSONObject;

/**
 * The share service for the SDK's web pages (JS bridge): "share" takes the same fields as the Unity
 * ShareModule's model, with showPanel true for the panel, and replies with the share's result.
 */
public class WebShareBridgeModule {

    @BridgeMethod(value = "share", privilege = "protected")
    public void share(@BridgeContext final BridgeCallback context, @BridgeParam("__all_params__") JSONObject params) {
        IShareService service = ModuleManager.INSTANCE.getService(IShareService.class);
        Activity activity = context.getContext() instanceof Activity ? (Activity) context.getContext() : null;
        if (service == null || activity == null) {
            context.sendResult(reply(GsdkBridgeResult.Companion.createErrorResult("share is not available", null)));
            return;
        }
        JSONObject data = params == null ? new JSONObject() : params;
        TTShareModel model = ShareModule.model(data);
        model.setEventCallBack(new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult shareResult) {
                context.sendResult(BridgeResponse.Companion.createResult(
                        ShareModule.result(shareResult.error, shareResult.shareType), null));
            }
        });
        if (data.optBoolean("showPanel")) {
            service.showPanel(activity, new TTPanelContentBuilder(activity)
                    .withShareContent(model).build());
        } else {
            service.share(activity, model);
        }
    }

    private static BridgeResponse reply(GsdkBridgeResult result) {
        return new BridgeResponse(result.getCode(), result.getMessage(), result.getData());
    }
}
