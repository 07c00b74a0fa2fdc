package gsdk.impl.webview.DEFAULT

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the root view's visible height for the soft keyboard: when the hidden part grows beyond
 * the threshold (px; null or 0 takes a quarter of the root's height) the layout has changed, and
 * when it falls back below, the keyboard is dismissed. Each is told once per change.
 */
class GlobalLayoutListener(
    private var root: View?,
    private var callback: LayoutCallback?
) : ViewTreeObserver.OnGlobalLayoutListener {

    var threshold: Int? = null

    private var shown = false
    private val visible = Rect()

    override fun onGlobalLayout() {
        val view = root ?: return
        view.getWindowVisibleDisplayFrame(visible)
        val height = view.rootView.height
        val hidden = height - visible.bottom
        val limit = threshold?.takeIf { it > 0 } ?: (height / 4)
        if (hidden > limit && !shown) {
            shown = true
            callback?.onLayoutChanged()
        } else if (hidden <= limit && shown) {
            shown = false
            callback?.onLayoutDismissed()
        }
    }

    /** Stops listening and lets go of the view and the callback. */
    fun reset() {
        root?.viewTreeObserver?.let { if (it.isAlive) it.removeOnGlobalLayoutListener(this) }
        root = null
        callback = null
        shown = false
    }
}
