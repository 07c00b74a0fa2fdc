/*
 * Base for the library's app-free channels: it implements IShare directly, without
 * BaseShareChannel's dispatch, and keeps the constructor's context plus a currentContent field
 * that stays null until a subclass sets it.
 */
package gsdk.library.wrapper_share;

import android.content.Context;

import com.bytedance.ug.sdk.share.impl.share.api.IShare;

/**
 * A channel of the library's own that needs no app (save image, long image): context is its context, currentContent the
 * content of its current share. It reports its results itself.
 */
public abstract class BuiltInShareChannel implements IShare {
    protected Context context;
    protected SharePanel currentContent;

    public BuiltInShareChannel(Context context) {
        this.context = context;
    }
}
