package gsdk.impl.webview.DEFAULT;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

import gsdk.library.wrapper_jsbridge.BridgeMethodResult;
import gsdk.library.wrapper_jsbridge.JsBridgeContext;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 图库 bridge
 */
public abstract class GalleryBridge {

    /**
     * 通过JS接口方法调用相册
     */
    @BridgeMethod(value = "gallery", sync = "SYNC", privilege = "public")
    @NotNull
    public abstract BridgeMethodResult gallery(@BridgeContext JsBridgeContext context, @BridgeParam(value = "__all_params__") JSONObject params);
}
