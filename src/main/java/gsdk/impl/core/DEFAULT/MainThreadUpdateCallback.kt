/*
 * Wraps an UpdateListener and passes each onUpdate along, either posted to the main looper or
 * called directly on the calling thread; a null delegate is ignored.
 */
package gsdk.impl.core.DEFAULT

import android.os.Handler
import android.os.Looper

class MainThreadUpdateCallback(
    private val delegate: UpdateListener?,
    private val postToMainThread: Boolean,
) : UpdateListener {

    override fun onUpdate() {
        if (postToMainThread) {
            Handler(Looper.getMainLooper()).post {
                delegate?.onUpdate()
            }
        } else {
            delegate?.onUpdate()
        }
    }
}
