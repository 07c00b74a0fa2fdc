/*
 * Hooks a GlobalLayoutListener onto the root view's ViewTreeObserver and keeps its threshold
 * matching this watcher's copy. attach must run first, because updateThreshold and detach only
 * reach the listener that attach created.
 */
package gsdk.impl.webview.DEFAULT

import android.view.View
import android.view.ViewTreeObserver

class GlobalLayoutWatcher {

    private var observer: ViewTreeObserver? = null
    private var listener: GlobalLayoutListener? = null
    private var threshold: Int? = 0

    fun attach(
        root: View?, threshold: Int?,
        callback: LayoutCallback
    ) {
        observer = root?.viewTreeObserver
        this.threshold = threshold
        listener = GlobalLayoutListener(root, callback)
        listener?.threshold = threshold
        observer?.addOnGlobalLayoutListener(listener)
    }

    fun updateThreshold(threshold: Int?) {
        // The listener is only touched when the value changes; null against a number counts as a
        // change.
        if (threshold != this.threshold) {
            listener?.threshold = threshold
            this.threshold = threshold
        }
    }

    fun detach() {
        listener?.reset()
        listener = null
        observer = null
    }
}
