package gsdk.impl.webview.DEFAULT;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

import gsdk.library.wrapper_jsbridge.JsBridgeContext;

/**
 * The page's "setTitle" bridge: the page names its title, and the screen's StringCallback shows it.
 */
public abstract class BridgeCallbackBase {

    protected StringCallback callback;

    public void setCallback(StringCallback callback) {
        this.callback = callback;
    }

    @BridgeMethod(value = "setTitle", privilege = "public")
    public abstract void setTitle(@BridgeContext JsBridgeContext context, @BridgeParam("title") String title);
}
