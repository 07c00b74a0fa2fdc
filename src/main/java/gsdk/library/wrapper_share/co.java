package gsdk.library.wrapper_share;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.ui.IShareProgressView;

/** The loading indicator shown while a share's image loads: a(content) shows it, a() hides it. */
public final class co {
    private static IShareProgressView view;

    private co() {
    }

    public static synchronized void a(SharePanel content) {
        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        a();
        view = ShareConfigManager.getInstance().getShareProgressView(activity);
        view.show();
    }

    public static synchronized void a() {
        if (view != null) {
            if (view.isShowing()) {
                view.dismiss();
            }
            view = null;
        }
    }
}
