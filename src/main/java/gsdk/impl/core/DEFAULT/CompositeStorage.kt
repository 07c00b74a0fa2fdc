/*
 * Combines one main persistent storage with an optional ordered list of fallback storages behind a
 * single key-value interface. Writes go only to the main storage. Reads check the main storage
 * first, then each fallback in list order, and copy a non-null value found in a fallback into the
 * main storage, so later reads stop at the main one. Removing and clearing touch every storage, so
 * a deleted key cannot come back from a fallback. init passes the same arguments to the main
 * storage and then to each fallback.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import java.util.concurrent.Executor

class CompositeStorage(
    val mainStorage: PersistentStorage,
    private val fallbacks: List<PersistentStorage>?
) : KeyValueStore, PersistentStorage {
    // Reads fall back to the first fallback storage holding the key and copy the value into the main storage.
    override fun getString2(
        repo: String,
        key: String,
        defValue: String?
    ): String? {
        // A key present in the main storage wins, even when a fallback holds a different value for
        // it; the fallbacks are not consulted.
        if (mainStorage.contains2(repo, key)) {
            return mainStorage.getString2(repo, key, defValue)
        }
        // A null fallback list counts as having no fallbacks, so a key missing from the main
        // storage yields defValue.
        val fallbacks = fallbacks ?: return defValue
        for (storage in fallbacks) {
            if (storage.contains2(repo, key)) {
                val value = storage.getString2(repo, key, defValue)
                // A null result is returned but not copied, so the next read searches the
                // fallbacks again.
                if (value != null) {
                    mainStorage.putString2(repo, key, value)
                }
                // Returns after the first fallback that contains the key, even if its value is
                // null; later fallbacks are never searched.
                return value
            }
        }
        // For example, with fallbacks [A, B] where only B holds the key, A is skipped and B's
        // value is copied to the main storage and returned. A second call then ends at the
        // main-storage check.
        return defValue
    }

    override fun getInt2(
        repo: String,
        key: String,
        defValue: Int
    ): Int? {
        if (mainStorage.contains2(repo, key)) {
            return mainStorage.getInt2(repo, key, defValue)
        }
        val fallbacks = fallbacks ?: return defValue
        for (storage in fallbacks) {
            if (storage.contains2(repo, key)) {
                val value = storage.getInt2(repo, key, defValue)
                if (value != null) {
                    mainStorage.putInt2(repo, key, value)
                }
                return value
            }
        }
        return defValue
    }

    override fun getLong2(
        repo: String,
        key: String,
        defValue: Long
    ): Long? {
        if (mainStorage.contains2(repo, key)) {
            return mainStorage.getLong2(repo, key, defValue)
        }
        val fallbacks = fallbacks ?: return defValue
        for (storage in fallbacks) {
            if (storage.contains2(repo, key)) {
                val value = storage.getLong2(repo, key, defValue)
                if (value != null) {
                    mainStorage.putLong2(repo, key, value)
                }
                return value
            }
        }
        return defValue
    }

    override fun getFloat2(
        repo: String,
        key: String,
        defValue: Float
    ): Float? {
        if (mainStorage.contains2(repo, key)) {
            return mainStorage.getFloat2(repo, key, defValue)
        }
        val fallbacks = fallbacks ?: return defValue
        for (storage in fallbacks) {
            if (storage.contains2(repo, key)) {
                val value = storage.getFloat2(repo, key, defValue)
                if (value != null) {
                    mainStorage.putFloat2(repo, key, value)
                }
                return value
            }
        }
        return defValue
    }

    override fun getBoolean2(
        repo: String,
        key: String,
        defValue: Boolean
    ): Boolean? {
        if (mainStorage.contains2(repo, key)) {
            return mainStorage.getBoolean2(repo, key, defValue)
        }
        val fallbacks = fallbacks ?: return defValue
        for (storage in fallbacks) {
            if (storage.contains2(repo, key)) {
                val value: Boolean? = storage.getBoolean2(repo, key, defValue)
                if (value != null) {
                    mainStorage.putBoolean2(repo, key, value)
                }
                return value
            }
        }
        return defValue
    }

    override fun getBytes2(
        repo: String,
        key: String,
        defValue: ByteArray
    ): ByteArray? {
        if (mainStorage.contains2(repo, key)) {
            return mainStorage.getBytes2(repo, key, defValue)
        }
        val fallbacks = fallbacks ?: return defValue
        for (storage in fallbacks) {
            if (storage.contains2(repo, key)) {
                val value = storage.getBytes2(repo, key, defValue)
                if (value != null) {
                    mainStorage.putBytes(repo, key, value)
                }
                return value
            }
        }
        return defValue
    }

    override fun putString2(
        repo: String,
        key: String,
        value: String?
    ) {
        // Fallbacks are never written, so any older fallback copy of the key stays but is shadowed
        // once the main storage holds the key.
        mainStorage.putString2(repo, key, value)
    }

    override fun putInt2(
        repo: String,
        key: String,
        value: Int
    ) {
        mainStorage.putInt2(repo, key, value)
    }

    override fun putLong2(
        repo: String,
        key: String,
        value: Long
    ) {
        mainStorage.putLong2(repo, key, value)
    }

    override fun putFloat2(
        repo: String,
        key: String,
        value: Float
    ) {
        mainStorage.putFloat2(repo, key, value)
    }

    override fun putBoolean2(
        repo: String,
        key: String,
        value: Boolean
    ) {
        mainStorage.putBoolean2(repo, key, value)
    }

    override fun putBytes(
        repo: String,
        key: String,
        value: ByteArray
    ) {
        mainStorage.putBytes(repo, key, value)
    }

    override fun remove2(
        repo: String,
        key: String
    ) {
        // Removing from every storage is required; otherwise the next read would find the key in a
        // fallback and copy it back into the main storage.
        mainStorage.remove2(repo, key)
        val fallbacks = fallbacks ?: return
        for (storage in fallbacks) {
            storage.remove2(repo, key)
        }
    }

    override fun contains2(
        repo: String,
        key: String
    ): Boolean {
        // True if any storage holds the key, which matches the set of keys the getters can
        // resolve.
        if (mainStorage.contains2(repo, key)) return true
        val fallbacks = fallbacks ?: return false
        for (storage in fallbacks) {
            if (storage.contains2(repo, key)) return true
        }
        return false
    }

    override fun clear2(repo: String) {
        // Every storage is cleared for the repo so that no fallback can repopulate the main
        // storage afterwards.
        mainStorage.clear2(repo)
        val fallbacks = fallbacks ?: return
        for (storage in fallbacks) {
            storage.clear2(repo)
        }
    }

    override fun init(context: Context, repos: List<String>?, executor: Executor) {
        // The main storage is initialised first, then each fallback in list order, all with the
        // same context, repos and executor.
        mainStorage.init(context, repos, executor)
        fallbacks?.forEach {
            it.init(context, repos, executor)
        }
    }

    /**
     * Only the main storage's entries are returned; keys that exist only in fallbacks and have not
     * yet been read are absent.
     */
    override fun getAll2(repo: String): Map<String, Any?> = getRepo(repo)
    /**
     * The cast requires the main storage to return a HashMap; any other Map type throws
     * ClassCastException at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    fun getRepo(repo: String) = mainStorage.getAll2(repo) as HashMap<String, Any>
}
