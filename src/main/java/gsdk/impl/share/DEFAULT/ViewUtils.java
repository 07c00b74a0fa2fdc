/*
 * Static view helpers: change visibility only for a valid value that differs, swap a background
 * without losing padding, show a short centered toast from any thread, and convert dp to pixels.
 * The toast path checks its input once, then either shows the toast or reposts the same call to
 * the main looper.
 */
package gsdk.impl.share.DEFAULT;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

import gsdk.library.wrapper_share.ShareLogger;

public class ViewUtils {
    public static final void setVisibilitySafe(View v, int visibility) {
        // A null view or an unchanged value skips the call, and values other than VISIBLE,
        // INVISIBLE or GONE are ignored.
        if (v != null && (v.getVisibility() != visibility)) {
            if (isVisibleValue(visibility)) {
                v.setVisibility(visibility);
            }
        }
    }

    public static void setBackgroundKeepPadding(View view, Drawable drawable) {
        if (view == null) {
            return;
        }

        // Padding is read first because setting a background drawable can replace it with the
        // drawable's own padding.
        int l = view.getPaddingLeft();
        int r = view.getPaddingRight();
        int t = view.getPaddingTop();
        int b = view.getPaddingBottom();

        view.setBackgroundDrawable(drawable);

        // Restoring the saved values keeps the view's content in place under the new background.
        view.setPadding(l, t, r, b);
    }

    public static void showToastRes(final Context context, final int style, final @StringRes int resId) {
        // context must not be null here, since getString runs before the null check in
        // showToastOnMain.
        showToast(context, style, context.getString(resId));
    }

    private static void showToast(final Context context, final int style, final String text) {
        showToastOnMain(context, style, text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    private static void showToastOnMain(final Context context, final int style, final String text, final int duration, final int gravity) {
        // A null context or an empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Off the main thread the call reposts itself to the main looper, where it runs the same
        // checks again and then shows the toast.
        if (!isOnMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToastOnMain(context, style, text, duration, gravity);
                }
            });
        } else {
            // Exceptions thrown by the framework while showing the toast are logged, not propagated.
            try {
                Toast toast = Toast.makeText(context, text, duration);
                if (toast != null) {
                    // Zero offsets keep the toast exactly at the gravity position.
                    toast.setGravity(gravity, 0, 0);
                    toast.show();
                }
            } catch (Exception e) {
                ShareLogger.e(e.toString());
            }
        }
    }

    private static boolean isOnMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static float dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The result stays a float; the added 0.5 rounds only when a caller truncates it to int,
        // e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0.
        return (dipValue * scale + 0.5f);
    }

    /**
     * Check whether this Visibility value is valid.
     *
     * @param visibility one of View.VISIBLE, View.INVISIBLE or View.GONE
     * @return whether this Visibility value is valid.
     */
    private static boolean isVisibleValue(int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }
}
