/*
 * Startup contract: initialize with a nullable context and config, and start.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context

interface CoreInitializer {
    fun initialize(context: Context?, config: CoreConfig?)
    fun start()
}
