/*
 * Forwards activity results to the CallbackManager stored in FacebookCallbackHolder; before any
 * channel exists, or after the holder is cleared, results are dropped.
 */
package gsdk.impl.share.facebook;

import android.content.Intent;

import com.bytedance.ug.sdk.share.impl.share.api.IShareHandler;
import com.facebook.CallbackManager;

public class FacebookShareResultHandler implements IShareHandler {
    @Override
    public void handleShareResult(int requestCode, int resultCode, Intent data) {
        CallbackManager callbackManager = FacebookCallbackHolder.getInstance().getCallbackManager();
        if(callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
