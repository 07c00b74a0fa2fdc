/*
 * Shows the library's toasts, first offering each one to the UI config held by ShareConfigManager.
 */
package gsdk.library.wrapper_share;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.ug.sdk.share.api.depend.IShareUIConfig;

/**
 * The share library's toasts: the app's UI config shows them (and returns true), else a plain Toast
 * with the text. type tells the app which toast it is.
 */
public final class ShareToastUtils {
    private ShareToastUtils() {
    }

    public static void showToast(Context context, int type, int iconId, int textId) {
        IShareUIConfig ui = ShareConfigManager.getInstance().getUIConfig();
        // A null context shows nothing. With no UI config, or one that returns false, a short
        // plain Toast shows the text, and the icon is dropped.
        if (context != null && (ui == null || !ui.showToastWithIcon(context, type, iconId, textId))) {
            Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int type, int textId) {
        IShareUIConfig ui = ShareConfigManager.getInstance().getUIConfig();
        // Same fallback as the icon form above, without an icon.
        if (context != null && (ui == null || !ui.showToast(context, type, textId))) {
            Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
        }
    }
}
