/*
 * Keeps at most one progress view on screen, held in a static field. show and dismiss both lock
 * the class, so calls from different threads can't interleave.
 */
package gsdk.library.wrapper_share;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.ui.IShareProgressView;

/** The loading indicator shown while a share's image loads: show(content) shows it, dismiss() hides it. */
public final class ShareLoadingIndicator {
    private static IShareProgressView view;

    private ShareLoadingIndicator() {
    }

    public static synchronized void show(SharePanel content) {
        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Any view left from an earlier show is closed first, so views never stack. With no
        // current activity the method returns before this, and an old view stays up.
        dismiss();
        view = ShareConfigManager.getInstance().getShareProgressView(activity);
        view.show();
    }

    public static synchronized void dismiss() {
        if (view != null) {
            if (view.isShowing()) {
                view.dismiss();
            }
            view = null;
        }
    }
}
