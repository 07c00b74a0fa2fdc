/*
 * Declares three page lifecycle bridge names whose handlers have empty bodies, so calls to them
 * never do anything and never respond through the context.
 */
package gsdk.impl.webview.DEFAULT;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;

public class PageLifecycleBridge {

    @BridgeMethod("onPageVisible")
    public void onPageVisible(@BridgeContext gsdk.library.wrapper_jsbridge.JsBridgeContext context) {
    }

    @BridgeMethod("onPageInvisible")
    public void onPageInvisible(@BridgeContext gsdk.library.wrapper_jsbridge.JsBridgeContext context) {
    }

    @BridgeMethod("onPageStateChange")
    public void onPageStateChange(@BridgeContext gsdk.library.wrapper_jsbridge.JsBridgeContext context) {
    }


}
