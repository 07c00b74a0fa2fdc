package gsdk.impl.webview.DEFAULT;

import gsdk.library.wrapper_jsbridge.bo;
import gsdk.library.wrapper_jsbridge.bq;

import org.json.JSONObject;

public abstract class SetTitleBridgeHandler extends BridgeCallbackBase {

    @Override
    public void setTitle(bq context, String title) {
        if (context == null) {
            return;
        }

        if (!SafeUrlChecker.INSTANCE.checkPrivilege(context)) {
            context.a(bo.a.d());
            return;
        }

        if (callback != null) {
            callback.onResult(title);
            context.a(bo.a.a(new JSONObject(), "success"));
        } else {
            context.a(bo.a.a("BrowserJsCallback is null", new JSONObject()));
        }
    }
}
