package gsdk.library.wrapper_jsbridge;

import android.app.Activity;
import android.content.Context;

/**
 * BridgeCallback under the obfuscated name that the bridge methods use: a sends the result to the
 * page, d gives the page's activity (null when its context is none).
 */
public interface bq extends BridgeCallback {
    default void a(BridgeMethodResult result) {
        sendResult(result);
    }

    default Activity d() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }
}
