/*
 * Receives notice that a layout changed or was dismissed.
 */
package gsdk.impl.webview.DEFAULT

interface LayoutCallback {
    fun onLayoutChanged()
    fun onLayoutDismissed()
}
