/*
 * Dims the background behind the general share panel by an amount given as text when it is
 * created.
 */
package gsdk.impl.share.DEFAULT

import android.app.Activity
import android.os.Bundle
import com.bytedance.ug.sdk.share.impl.ui.panel.GeneralSharePanel

class DimmedSharePanel(activity: Activity, private val dimAmount: String?) :
    GeneralSharePanel(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null or blank leaves the default dim; text that is not a number, such as "abc", throws
        // from toFloat.
        dimAmount?.takeIf { it.isNotBlank() }?.let {
            window!!.setDimAmount(it.trim().toFloat())
        }
    }
}
