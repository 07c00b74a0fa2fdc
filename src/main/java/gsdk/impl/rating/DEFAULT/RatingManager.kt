/*
 * Keeps at most one AlertDialog per instance. showRatingView first dismisses any earlier dialog,
 * then builds a new one whose three outcomes each call the callback once. dismissRatingView closes
 * the dialog without cancelling it, so the callback hears nothing.
 */
package gsdk.impl.rating.DEFAULT

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.module.rating.api.IRatingViewCallback

/**
 * The rating view of the deprecated API: a plain dialog that asks the player to rate the game and opens its store
 * page (Google Play) on "rate". The callback hears onSuccess when the store opened, onFailed when the player
 * declined (CODE_DECLINED) or no store could open (CODE_NO_STORE).
 */
class RatingManager {
    companion object {
        const val CODE_DECLINED = -1
        const val CODE_NO_STORE = -2
        private const val STORE_PACKAGE = "com.android.vending"
    }

    private var dialog: AlertDialog? = null

    fun showRatingView(activity: Activity, callback: IRatingViewCallback?) {
        dismissRatingView()
        // A finishing activity cannot show a dialog, so nothing is shown and the callback is never
        // called.
        if (activity.isFinishing) {
            return
        }
        dialog = AlertDialog.Builder(activity)
            .setTitle("Enjoying the game?")
            .setMessage("Please take a moment to rate it.")
            .setPositiveButton("Rate") { _, _ ->
                try {
                    // The market URI names this game's package, and setPackage limits it to the
                    // store app. Without that app, startActivity throws ActivityNotFoundException
                    // and the callback gets CODE_NO_STORE.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                    intent.setPackage(STORE_PACKAGE)
                    activity.startActivity(intent)
                    callback?.onSuccess()
                } catch (e: ActivityNotFoundException) {
                    callback?.onFailed(GSDKError(CODE_NO_STORE, "no store app: $e"))
                }
            }
            .setNegativeButton("Not now") { _, _ ->
                callback?.onFailed(GSDKError(CODE_DECLINED, "the player declined"))
            }
            .setOnCancelListener {
                // Back or a tap outside cancels the dialog, which counts as declining, the same as
                // the negative button.
                callback?.onFailed(GSDKError(CODE_DECLINED, "the player declined"))
            }
            .create()
        dialog?.show()
    }

    fun dismissRatingView() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
