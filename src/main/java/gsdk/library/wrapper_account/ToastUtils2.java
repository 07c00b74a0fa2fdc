/*
 * Static helpers that show a toast from a string resource id or from text, and do nothing when the
 * context is null.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils2 {

    private static final int DEFAULT_DURATION = 1500;
    private ToastUtils2() {
    }

    public static void showToast(Context context, @StringRes int displayId) {
        // Duration 0 equals Toast.LENGTH_SHORT.
        showToast(context, displayId, 0);
    }

    public static void showToast(Context context, String displaySt) {
        showToast(context, displaySt, 0);
    }

    /**
     * duration goes to Toast.makeText as is, so it should be LENGTH_SHORT or LENGTH_LONG, not
     * milliseconds.
     */
    public static void showToast(Context context, @StringRes int displayId, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, displayId, duration).show();
    }

    public static void showToast(Context context, String displaySt, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, displaySt, duration).show();
    }
}
