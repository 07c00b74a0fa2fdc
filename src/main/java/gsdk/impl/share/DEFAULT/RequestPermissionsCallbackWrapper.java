/*
 * Adapts a RequestPermissionsCallback to TTRequestPermissionCallback. It forwards a grant, or a
 * denial with the denied permission name, to the wrapped callback, and does nothing when that
 * callback is null.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.callback.TTRequestPermissionCallback;
import com.bytedance.ug.sdk.share.api.callback.RequestPermissionsCallback;

public class RequestPermissionsCallbackWrapper implements TTRequestPermissionCallback {

    private RequestPermissionsCallback callback;

    public RequestPermissionsCallbackWrapper(RequestPermissionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        if (callback != null) {
            callback.onGranted();
        }
    }

    @Override
    public void onDenied(String permission) {
        if (callback != null) {
            callback.onDenied(permission);
        }
    }
}
