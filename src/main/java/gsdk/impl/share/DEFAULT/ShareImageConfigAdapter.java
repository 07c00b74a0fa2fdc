/*
 * Forwards share SDK image loading to a game-side image config, wrapping the SDK callback so
 * results come back through it.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.depend.ITTShareImageConfig;
import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;
import com.bytedance.ug.sdk.share.api.depend.IShareImageConfig;

public class ShareImageConfigAdapter implements IShareImageConfig {
    private ITTShareImageConfig imageConfig;

    public ShareImageConfigAdapter(ITTShareImageConfig shareImageConfig) {
        this.imageConfig = shareImageConfig;
    }


    @Override
    public void getImageBitmap(String url, GetImageCallback getImageCallback) {
        // With no config set, the callback is never called.
        if (this.imageConfig != null) {
            this.imageConfig.getImageBitmap(url, new GetImageCallbackWrapper(getImageCallback));
        }
    }
}
