/*
 * Key-value store that needs init with a context, preload names and an executor.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import java.util.concurrent.Executor

/**
 * 存储
 */
interface PersistentStorage : KeyValueStore {
    fun init(context: Context, preloads: List<String>?, executor: Executor)
}
