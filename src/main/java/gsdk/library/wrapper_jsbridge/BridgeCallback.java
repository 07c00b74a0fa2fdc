/*
 * These two methods are all a bridge method needs from its page; JsBridgeContext builds its
 * helpers on them.
 */
package gsdk.library.wrapper_jsbridge;

import android.content.Context;

/**
 * The JS bridge's side of a bridge call, as a bridge method gets it: the context of the page that
 * called (its activity, when it has one) and the way to send the result back to the page.
 */
public interface BridgeCallback {
    Context getContext();

    void sendResult(BridgeResponse response);
}
