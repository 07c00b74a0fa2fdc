package gsdk.library.wrapper_share;

import android.content.Context;

import com.bytedance.ug.sdk.share.impl.share.api.IShare;

/**
 * A channel of the library's own that needs no app (save image, long image): a is its context, b the
 * content of its current share. It reports its results itself.
 */
public abstract class bo implements IShare {
    protected Context a;
    protected SharePanel b;

    public bo(Context context) {
        this.a = context;
    }
}
