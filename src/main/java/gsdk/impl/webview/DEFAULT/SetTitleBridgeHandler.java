/*
 * Handles a page's request to set the title. After a null check and a privilege check through
 * SafeUrlChecker.INSTANCE, it passes the title to the inherited callback and answers success, or
 * answers an error when no callback is set.
 */
package gsdk.impl.webview.DEFAULT;

import gsdk.library.wrapper_jsbridge.BridgeMethodResult;
import gsdk.library.wrapper_jsbridge.JsBridgeContext;

import org.json.JSONObject;

public abstract class SetTitleBridgeHandler extends BridgeCallbackBase {

    @Override
    public void setTitle(JsBridgeContext context, String title) {
        // A null context ends the call without any response.
        if (context == null) {
            return;
        }

        if (!SafeUrlChecker.INSTANCE.checkPrivilege(context)) {
            context.respond(BridgeMethodResult.Companion.unknown());
            return;
        }

        if (callback != null) {
            callback.onResult(title);
            context.respond(BridgeMethodResult.Companion.success(new JSONObject(), "success"));
        } else {
            context.respond(BridgeMethodResult.Companion.error("BrowserJsCallback is null", new JSONObject()));
        }
    }
}
