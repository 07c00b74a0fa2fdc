/*
 * Forwards each Logger level to Android Logcat under the fixed tag "Luffy", with info written at
 * warning priority.
 */
package gsdk.impl.core.DEFAULT

import android.util.Log

class LogcatLogger: Logger {
    override fun debug(content: String) {
        Log.d("Luffy", content)
    }

    override fun error(content: String) {
        Log.e("Luffy", content)
    }

    override fun info(content: String) {
        Log.w("Luffy", content)
    }

    override fun verbose(content: String) {
        Log.v("Luffy", content)
    }
}
