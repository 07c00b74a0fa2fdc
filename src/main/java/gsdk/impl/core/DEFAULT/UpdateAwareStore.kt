/*
 * Key-value store that registers per-key update callbacks and can clear its cache.
 */
package gsdk.impl.core.DEFAULT

interface UpdateAwareStore : KeyValueStore {
    fun registerUpdate(key: String, listener: MainThreadUpdateCallback?)
    fun clearCache()
}
