/*
 * Holds only default methods: an implementer writes getContext and sendResult and gets respond and
 * getActivity with them. respond accepts only a BridgeMethodResult, which is a BridgeResponse, and
 * passes it on unchanged.
 */
package gsdk.library.wrapper_jsbridge;

import android.app.Activity;
import android.content.Context;

/**
 * BridgeCallback under the name that the bridge methods use: respond sends the result to the
 * page, getActivity gives the page's activity (null when its context is none).
 */
public interface JsBridgeContext extends BridgeCallback {
    default void respond(BridgeMethodResult result) {
        sendResult(result);
    }

    default Activity getActivity() {
        Context context = getContext();
        // A context that is not an Activity, such as the application context, also gives null, so
        // callers must check.
        return context instanceof Activity ? (Activity) context : null;
    }
}
