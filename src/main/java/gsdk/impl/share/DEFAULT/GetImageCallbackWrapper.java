/*
 * Adapts a GetImageCallback to the TTGetImageCallback interface, passing the loaded bitmap or the
 * failure straight through; a null wrapped callback makes both events no-ops.
 */
package gsdk.impl.share.DEFAULT;

import android.graphics.Bitmap;

import com.bytedance.ttgame.module.share.api.callback.TTGetImageCallback;
import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;

public class GetImageCallbackWrapper implements TTGetImageCallback {

    private GetImageCallback callback;

    public GetImageCallbackWrapper(GetImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (callback != null) {
            callback.onSuccess(bitmap);
        }
    }

    @Override
    public void onFailed() {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
