/*
 * Tags every line with gsdk_rating and logs it through Timber at info level, so output appears
 * only where the app has planted a Timber tree.
 */
package gsdk.impl.rating.DEFAULT

import timber.log.Timber

/** The rating module's log. */
object RatingLogger {
    private const val TAG = "gsdk_rating"

    fun log(message: String) {
        Timber.tag(TAG).i(message)
    }

    fun logSettings(settings: String?) {
        Timber.tag(TAG).i("gsdk_rating_channel: %s", settings)
    }

    /** An action of the game's own dialog (defaultDialog false) or of the SDK's. */
    fun logDialogEvent(defaultDialog: Boolean, event: String) {
        Timber.tag(TAG).i("dialog event %s (default dialog %s)", event, defaultDialog)
    }
}
