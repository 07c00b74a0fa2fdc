/*
 * Provides an attach hook that ignores its context and does nothing.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context

object AppAttachStub {
    /**
     * 空实现，不做任何处理
     */
    fun onAttach(app: Context) {

    }
}
