/*
 * Forwards activity results to the Facebook CallbackManager that the latest MessengerShare stored
 * in MessengerCallbackManager, letting the Messenger dialog callback fire. When no manager is
 * stored, the result is ignored.
 */
package gsdk.impl.share.messenger;

import android.content.Intent;

import com.bytedance.ug.sdk.share.impl.share.api.IShareHandler;
import com.facebook.CallbackManager;

public class MessengerShareHandler implements IShareHandler {

    @Override
    public void handleShareResult(int requestCode, int resultCode, Intent data) {
        CallbackManager mCallbackManager = MessengerCallbackManager.getInstance().getCallbackManager();
        // The manager is null before any MessengerShare exists and after a result has been
        // delivered.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
