package gsdk.impl.webview.DEFAULT;

import gsdk.library.wrapper_jsbridge.BridgeMethodResult;
import gsdk.library.wrapper_jsbridge.bq;

import org.json.JSONObject;

public abstract class SetTitleBridgeHandler extends BridgeCallbackBase {

    @Override
    public void setTitle(bq context, String title) {
        if (context == null) {
            return;
        }

        if (!SafeUrlChecker.INSTANCE.checkPrivilege(context)) {
            context.a(BridgeMethodResult.Companion.unknown());
            return;
        }

        if (callback != null) {
            callback.onResult(title);
            context.a(BridgeMethodResult.Companion.success(new JSONObject(), "success"));
        } else {
            context.a(BridgeMethodResult.Companion.error("BrowserJsCallback is null", new JSONObject()));
        }
    }
}
