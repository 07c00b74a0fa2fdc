package gsdk.impl.core.DEFAULT

/**
 * Each entry is addressed by namespace plus key, and getAll and clear act on one namespace.
 */
interface KeyValueStore {
    fun putString(namespace: String, key: String, value: String?)

    fun getString(namespace: String, key: String, defValue: String?): String?

    fun putInt(namespace: String, key: String, value: Int)

    /**
     * Getters take a default but still return a nullable value, so callers must handle null.
     */
    fun getInt(namespace: String, key: String, defValue: Int): Int?

    fun putLong(namespace: String, key: String, value: Long)

    fun getLong(namespace: String, key: String, defValue: Long): Long?

    fun putBoolean(namespace: String, key: String, value: Boolean)

    fun getBoolean(namespace: String, key: String, defValue: Boolean): Boolean?

    fun putBytes(namespace: String, key: String, value: ByteArray)

    fun getBytes(namespace: String, key: String, defValue: ByteArray): ByteArray?

    fun putFloat(namespace: String, key: String, value: Float)

    fun getFloat(namespace: String, key: String, defValue: Float): Float?

    fun getAll(namespace: String): MutableMap<String, Any>

    fun remove(namespace: String, key: String)

    fun contains(namespace: String, key: String): Boolean

    fun clear(namespace: String)
}
