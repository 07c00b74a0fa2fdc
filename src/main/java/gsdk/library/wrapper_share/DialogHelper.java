/*
 * Static pass-through with a private constructor: show forwards its four arguments unchanged to
 * ShareToastUtils.showToast.
 */
package gsdk.library.wrapper_share;

import android.content.Context;

/** ShareToastUtils.showToast under the name the TikTok channel uses. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void show(Context context, int type, int iconId, int textId) {
        ShareToastUtils.showToast(context, type, iconId, textId);
    }
}
